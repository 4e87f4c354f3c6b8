package com.video.trimmercutter.intefaces;

/**
 * Called once when the rate dialog closes, whichever way it was left.
 */
public interface OnRateusClicked {
    /**
     * Runs from the dialog's dismiss listener, on the main thread.
     */
    void on_rateus_clicked();
}
