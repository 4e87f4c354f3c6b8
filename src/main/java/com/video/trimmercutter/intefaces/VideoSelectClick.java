/*
 * Callback with an item's position and path; the Audio tab opens the preview.
 */
package com.video.trimmercutter.intefaces;

public interface VideoSelectClick {
    void onVideoSelectclick(int position, String path);
}
