/*
 * Replacement for mobile-ffmpeg, whose Android binaries cannot run here: it runs Debian's ffmpeg
 * (on the PATH) with the same arguments.
 */
package com.arthenica.mobileffmpeg;

/**
 * Only time is filled here; mobile-ffmpeg's Statistics also carries frames, size, bitrate and
 * speed.
 */
public class Statistics {
    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    /**
     * Milliseconds of output written so far.
     */
    public int getTime() {
        return time;
    }
}
