/*
 * Replacement for mobile-ffmpeg, whose Android binaries cannot run here: it runs Debian's ffmpeg
 * (on the PATH) with the same arguments.
 */
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    /**
     * Gets the line as a String here; mobile-ffmpeg passes a LogMessage.
     */
    void apply(String message);
}
