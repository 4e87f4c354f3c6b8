package com.video.trimmercutter.util;

import android.provider.MediaStore;

public class Utils {

    /**
     * ORDER BY clauses of the MediaStore queries; each select screen sets its own from the saved
     * sort option before it loads.
     */
    public static String Sorting_order = MediaStore.Video.VideoColumns.DATE_ADDED + " DESC";
    public static String Sorting_order_audio = MediaStore.Audio.Media.DATE_ADDED + " DESC";

    /**
     * The name of the ffmpeg encoder for a codec.
     */
    public static String getStringFromCodec(ConstantsValues.Codec codec) {
        // A null codec throws NullPointerException at this switch; H264 and any codec not listed
        // here both get libx264.
        switch (codec) {
            case MPEG4:
                return "mpeg4";
            case VP9:
                return "libvpx-vp9";
            case MP3:
                return "libmp3lame";
            case OPUS:
                return "libopus";
            case AAC:
                return "aac";
            case H264:
            default:
                return "libx264";
        }
    }
}
