/*
 * Replacement for mobile-ffmpeg, whose Android binaries cannot run here: it runs Debian's ffmpeg
 * (on the PATH) with the same arguments.
 */
package com.arthenica.mobileffmpeg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Config {

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+)\\.(\\d\\d)");

    private static volatile StatisticsCallback statisticsCallback;
    private static volatile LogCallback logCallback;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    /**
     * Hands a line that ffmpeg printed to the log callback and, when it reports progress, the time
     * of output written so far to the statistics callback.
     */
    static void onOutputLine(String line) {
        LogCallback log = logCallback;
        if (log != null && !line.isEmpty()) {
            log.apply(line);
        }
        StatisticsCallback statistics = statisticsCallback;
        Matcher matcher = TIME.matcher(line);
        if (statistics != null && matcher.find()) {
            int time = ((Integer.parseInt(matcher.group(1)) * 60 + Integer.parseInt(matcher.group(2))) * 60
                    + Integer.parseInt(matcher.group(3))) * 1000 + Integer.parseInt(matcher.group(4)) * 10;
            statistics.apply(new Statistics(time));
        }
    }
}
