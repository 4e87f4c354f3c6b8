package com.video.trimmercutter.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns what the system picker hands back into a file path.
 */
public class RealPathUtil {

    /**
     * A file Uri gives its path; a MediaStore content Uri the _data of its row; a document Uri of
     * the media documents provider ("video:ID" or "audio:ID") the _data of that MediaStore row; a
     * document of the external storage provider on the primary volume ("primary:Music/song.mp3")
     * its path under the external storage directory. Anything else gives null.
     */
    public static String getRealPath(Context context, Uri uri) {
        // A file Uri already carries the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] typeAndId = DocumentsContract.getDocumentId(uri).split(":");
            // Any type other than "audio", e.g. "image:5", is looked up in the video table.
            Uri table = "audio".equals(typeAndId[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            return getDataColumn(context, table, MediaStore.MediaColumns._ID + " = ?", new String[]{typeAndId[1]});
        }
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // A limit of 2 keeps colons inside the path, e.g. "primary:Music/a:b.mp3" gives
            // "Music/a:b.mp3". Any other volume gives null.
            String[] volumeAndPath = DocumentsContract.getDocumentId(uri).split(":", 2);
            return "primary".equals(volumeAndPath[0]) ? Environment.getExternalStorageDirectory() + "/" + volumeAndPath[1] : null;
        }
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            // A MediaStore content Uri is queried for its own row.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // try-with-resources closes the cursor; a null cursor is allowed and falls through to
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read.
                return cursor.getString(0);
            }
        }
        return null;
    }
}
