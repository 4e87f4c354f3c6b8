/*
 * An unchanging pair of a file and its duration text. Path, name and modification time are read
 * from the file on each call, so they follow the file on disk.
 */
package com.video.trimmercutter.model;

import java.io.File;

/**
 * A created file and its duration text, as listed in My creation.
 */
public class FileModelVideo {
    private final File file;
    private final String duration_final;

    public FileModelVideo(File file, String duration_final) {
        this.file = file;
        this.duration_final = duration_final;
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return file.getPath();
    }

    public String getFile_name() {
        return file.getName();
    }

    public String getDuration_final() {
        return duration_final;
    }

    /**
     * Milliseconds since the epoch, or 0 if the file is missing; the Audio tab sorts on this,
     * newest first.
     */
    public long getLast_modify() {
        return file.lastModified();
    }
}
