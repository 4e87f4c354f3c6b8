/*
 * Stand-in for Android's MediaStore provider (authority "media"), which Robolectric does not have.
 * It keeps the rows of content://media/external/video/media and .../audio/media in SQLite and
 * answers query() with the caller's projection, selection, arguments and order; insert() adds a
 * row as the device's media scanner would. The start and the tests register it.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {

    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " title TEXT, title_key TEXT, mime_type TEXT, _size INTEGER, duration INTEGER, date_added INTEGER,"
            + " date_modified INTEGER, datetaken INTEGER, width INTEGER, height INTEGER, resolution TEXT,"
            + " album TEXT, album_id INTEGER, artist TEXT, bookmark INTEGER, bucket_display_name TEXT,"
            + " bucket_id TEXT, category TEXT, description TEXT, isprivate INTEGER, language TEXT,"
            + " latitude REAL, longitude REAL, mini_thumb_magic INTEGER, tags TEXT";

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // Kept in memory only, so rows vanish on close, unlike the real provider's on-disk store.
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE video (" + COLUMNS + ")");
        database.execSQL("CREATE TABLE audio (" + COLUMNS + ")");
        return true;
    }

    /**
     * "video" or "audio", from content://media/external/video/media[/id].
     */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(1);
        if (!table.equals("video") && !table.equals("audio")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().size() > 3) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        return database.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insertOrThrow(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Ignores an item URI's id here and in delete(), unlike the real provider, which limits
        // the change to that row.
        return database.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, unlike the real provider, which gives a known URI's MIME type.
        return null;
    }

    @Override
    public void shutdown() {
        database.close();
    }
}
