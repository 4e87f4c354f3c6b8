package com.video.trimmercutter.util;

import android.content.Context;

import java.io.File;

/**
 * Folders in the app's own external storage, which needs no storage permission.
 */
public class StorageUtils {
    private final Context context;

    public StorageUtils(Context context) {
        this.context = context;
    }

    /**
     * The folder of that name (it may hold sub folders, as "app/Video"), created when missing.
     */
    public File getCreateStorageDirectoryPath(String name) {
        File folder = new File(context.getExternalFilesDir(null), name);
        // mkdirs also returns false when the folder already exists, so its result is not checked
        // and the folder is returned either way.
        folder.mkdirs();
        return folder;
    }
}
