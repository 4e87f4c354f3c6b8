/*
 * Draws a slice selector and turns touches into a left and a right value between 0 and maxValue.
 * Both setters clamp their thumb against the bar's ends and the other thumb, then report both
 * values to the listener and redraw. Values map linearly onto the width inset by one thumb radius
 * at each end, so every thumb circle stays inside the view. A touch down picks a thumb, each move
 * feeds xToValue into that thumb's setter, and up or cancel release it. The playing line is
 * separate state with its own set and clear calls.
 */
package com.video.trimmercutter.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar from 0 to the max value with two thumbs that mark a slice; a touch drags the nearer
 * thumb, and the thumbs stay inside the bar and at least progressMinDiff apart. While a video
 * plays, its position is drawn as a line.
 */
public class VideoSliceSeekBar extends View {

    /**
     * Called after every setter call, from touches and from code alike, even when the clamped
     * value did not change.
     */
    public interface SeekBarChangeListener {
        void seekBarValueChanged(int leftProgress, int rightProgress);
    }

    /**
     * Values of selectedThumb; getSelectedThumb exposes which one a drag is moving.
     */
    public static final int SELECT_THUMB_NONE = 0;
    public static final int SELECT_THUMB_LEFT = 1;
    public static final int SELECT_THUMB_RIGHT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ten density-independent pixels, so 10 px at density 1. It also insets the track, sets the
     * stroke width (half of it) and sets how far a touch may land from a thumb (two of it).
     */
    private final float thumbRadius;
    private int maxValue = 100;
    /**
     * Read only by the two setters, so a new minimum takes effect at the next set and leaves the
     * current thumbs where they are.
     */
    private int progressMinDiff = 0;
    private int leftProgress = 0;
    private int rightProgress = 100;
    /**
     * -1 means no line; onDraw draws it only for values of 0 or more.
     */
    private int videoPlayingProgress = -1;
    private int selectedThumb = SELECT_THUMB_NONE;
    private boolean sliceBlocked = false;
    private SeekBarChangeListener listener;

    public VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        // The thumbs keep their values; callers set them after the maximum, as the test does.
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    public void setLeftProgress(int progress) {
        // Example: maxValue 1000, rightProgress 1000, minimum gap 100, requested 1000 gives
        // min(1000, 900) = 900. If rightProgress is below progressMinDiff, the outer max gives 0
        // and the gap ends up smaller than the minimum.
        leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
        notifyChanged();
    }

    public void setRightProgress(int progress) {
        // Example: leftProgress 300, minimum gap 100, requested 0 gives max(0, 400) = 400, then
        // min(1000, 400) = 400.
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
        notifyChanged();
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    public void videoPlayingProgress(int position) {
        videoPlayingProgress = position;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        videoPlayingProgress = -1;
        invalidate();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.seekBarValueChanged(leftProgress, rightProgress);
        }
        invalidate();
    }

    private float valueToX(int value) {
        // Float arithmetic. With width 1020 and radius 10, value 300 of 1000 maps to 10 + 1000 *
        // 300 / 1000 = 310. Math.max(1, maxValue) keeps a maximum of 0 from dividing by zero.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * value / Math.max(1, maxValue);
    }

    private int xToValue(float x) {
        // The inverse of valueToX, with the fraction clamped to 0..1: x = -50 gives 0 and x = 2000
        // gives maxValue. Math.max(1, ...) covers a view that has not been laid out yet.
        float fraction = (x - thumbRadius) / Math.max(1, getWidth() - 2 * thumbRadius);
        return Math.round(Math.max(0, Math.min(1, fraction)) * maxValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a parent or a sibling take the touch while the slice is locked.
        if (sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - valueToX(leftProgress));
                float toRight = Math.abs(x - valueToX(rightProgress));
                // A touch farther than two radii from both thumbs is refused. Returning false on a
                // down means the framework delivers no more of that gesture to this view.
                if (Math.min(toLeft, toRight) > 2 * thumbRadius) {
                    return false;
                }
                // Thumbs on top of each other: a touch right of them takes the right one.
                selectedThumb = toLeft < toRight || (toLeft == toRight && x < valueToX(leftProgress)) ? SELECT_THUMB_LEFT : SELECT_THUMB_RIGHT;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while a thumb is being
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move with no thumb selected changes nothing but is still consumed.
                if (selectedThumb == SELECT_THUMB_LEFT) {
                    setLeftProgress(xToValue(x));
                } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                    setRightProgress(xToValue(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedThumb = SELECT_THUMB_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint order matters: the grey full track first, then the blue slice and both thumbs over
        // it, then the orange playing line on top across the full height.
        float centerY = getHeight() / 2f;
        float left = valueToX(leftProgress);
        float right = valueToX(rightProgress);

        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, centerY, getWidth() - thumbRadius, centerY, paint);
        paint.setColor(Color.rgb(0x15, 0x65, 0xC0));
        canvas.drawLine(left, centerY, right, centerY, paint);
        canvas.drawCircle(left, centerY, thumbRadius, paint);
        canvas.drawCircle(right, centerY, thumbRadius, paint);
        if (videoPlayingProgress >= 0) {
            float position = valueToX(videoPlayingProgress);
            paint.setColor(Color.rgb(0xE6, 0x51, 0x00));
            canvas.drawLine(position, 0, position, getHeight(), paint);
        }
    }
}
