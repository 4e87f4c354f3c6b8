/*
 * Replacement for mobile-ffmpeg, whose Android binaries cannot run here: it runs Debian's ffmpeg
 * (on the PATH) with the same arguments.
 */
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    /**
     * The exit code of a run that cancel() stopped.
     */
    public static final int RETURN_CODE_CANCEL = 255;

    private static Process running;
    private static boolean cancelled;

    /**
     * Runs ffmpeg and returns its exit code; each line it prints goes to Config's callbacks while
     * it runs.
     */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(arguments));
        Process process;
        synchronized (FFmpeg.class) {
            try {
                process = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            } catch (IOException e) {
                return 1;
            }
            running = process;
            cancelled = false;
        }
        try (Reader output = new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8)) {
            // ffmpeg ends its progress lines with a carriage return, the others with a newline.
            StringBuilder line = new StringBuilder();
            for (int c = output.read(); c != -1; c = output.read()) {
                if (c == '\r' || c == '\n') {
                    Config.onOutputLine(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            int returnCode = process.waitFor();
            synchronized (FFmpeg.class) {
                return cancelled ? RETURN_CODE_CANCEL : returnCode;
            }
        } catch (IOException | InterruptedException e) {
            process.destroy();
            return RETURN_CODE_CANCEL;
        } finally {
            synchronized (FFmpeg.class) {
                if (running == process) {
                    running = null;
                }
            }
        }
    }

    /**
     * Runs a command line whose arguments are separated by spaces.
     */
    public static int execute(String command) {
        // Quoted arguments are split at their spaces here, unlike mobile-ffmpeg, which keeps a
        // quoted argument whole.
        return execute(command.trim().split("\\s+"));
    }

    /**
     * Stops the running ffmpeg, if any.
     */
    public static void cancel() {
        synchronized (FFmpeg.class) {
            if (running != null) {
                cancelled = true;
                running.destroy();
            }
        }
    }
}
