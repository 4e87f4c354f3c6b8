/*
 * Callback with a file path; the Audio tab shares that file.
 */
package com.video.trimmercutter.intefaces;

public interface Onselectedpath {
    void on_selected_positin_path(String path);
}
