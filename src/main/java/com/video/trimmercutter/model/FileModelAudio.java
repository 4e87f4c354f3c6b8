/*
 * Audio entry for My creation, same file and duration text.
 */
package com.video.trimmercutter.model;

import java.io.File;

public class FileModelAudio extends FileModelVideo {

    public FileModelAudio(File file, String duration_final) {
        super(file, duration_final);
    }
}
