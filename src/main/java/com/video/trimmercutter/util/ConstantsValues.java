/*
 * Maps a file extension to a container, then that container to a video codec and an audio codec,
 * so callers resolve the extension first.
 */
package com.video.trimmercutter.util;

/**
 * The containers a phone's gallery holds and the codecs that ffmpeg writes into each; anything
 * else is treated as mp4.
 */
public class ConstantsValues {

    public enum VideoFormat {MP4, THREE_GP, MKV, WEBM, MOV, AVI}

    public enum Codec {H264, MPEG4, VP9, AAC, MP3, OPUS}

    /**
     * Case-insensitive, so "MKV" and "mkv" both give MKV. An unrecognised extension gives MP4, and
     * null throws on toLowerCase.
     */
    public VideoFormat getVideoFormat(String extension) {
        switch (extension.toLowerCase()) {
            case "3gp":
                return VideoFormat.THREE_GP;
            case "mkv":
                return VideoFormat.MKV;
            case "webm":
                return VideoFormat.WEBM;
            case "mov":
                return VideoFormat.MOV;
            case "avi":
                return VideoFormat.AVI;
            default:
                return VideoFormat.MP4;
        }
    }

    /**
     * WEBM gets VP9 and AVI gets MPEG4; MP4, THREE_GP, MKV and MOV all get H264.
     */
    public Codec getBestVideoCodecFor(VideoFormat format) {
        switch (format) {
            case WEBM:
                return Codec.VP9;
            case AVI:
                return Codec.MPEG4;
            default:
                return Codec.H264;
        }
    }

    /**
     * WEBM gets OPUS, AVI gets MP3, and every other container gets AAC.
     */
    public Codec getBestAudioCodecFor(VideoFormat format) {
        switch (format) {
            case WEBM:
                return Codec.OPUS;
            case AVI:
                return Codec.MP3;
            default:
                return Codec.AAC;
        }
    }
}
