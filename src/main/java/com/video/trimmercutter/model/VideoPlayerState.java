package com.video.trimmercutter.model;

/**
 * The file being cut and the slice chosen on the slice bar, in milliseconds.
 */
public class VideoPlayerState {
    private String filename;
    private int start = 0;
    private int stop = 0;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    /**
     * A slice needs stop after start, so the 0/0 default is not valid.
     */
    public boolean isValid() {
        return stop > start;
    }
}
