/*
 * Callback carrying the index of the crop option that was picked.
 */
package com.video.trimmercutter.intefaces;

public interface OnSelectedcropoption {
    void on_crop_selected(int position);
}
