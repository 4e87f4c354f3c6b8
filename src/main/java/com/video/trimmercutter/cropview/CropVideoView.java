package com.video.trimmercutter.cropview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.video.trimmercutter.R;

/**
 * A crop rectangle drawn over the video, which a touch moves (inside) or resizes (by a corner).
 * The rectangle is kept in the source video's pixels; the video is drawn fitted to the centre of
 * this view, so the view maps between the two.
 */
public class CropVideoView extends View {

    /**
     * 0 never shows the thirds, 2 always shows them, and any other nonzero value shows them only
     * while a touch is active.
     */
    private static final int GUIDELINES_ON = 2;
    /**
     * In source pixels, not screen pixels.
     */
    private static final int MIN_SIZE = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF crop = new RectF();
    private final float touchSlop;
    private int sourceWidth, sourceHeight;
    private int aspectRatioX, aspectRatioY;
    private boolean fixAspectRatio;
    private final int guidelines;
    /**
     * The corner being dragged (0 top left, 1 top right, 2 bottom right, 3 bottom left), 4 for a
     * move, -1 for none.
     */
    private int touched = -1;
    private float lastX, lastY;

    public CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropVideoView);
        aspectRatioX = a.getInteger(R.styleable.CropVideoView_aspectRatioX, 1);
        aspectRatioY = a.getInteger(R.styleable.CropVideoView_aspectRatioY, 1);
        fixAspectRatio = a.getBoolean(R.styleable.CropVideoView_fixAspectRatio, false);
        guidelines = a.getInt(R.styleable.CropVideoView_guidelines, 0);
        a.recycle();
        // A corner counts as hit within 24dp on both axes, e.g. 72 px at density 3.
        touchSlop = 24 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The source video's size; at a rotation of 90 or 270 the picture is shown turned, so its
     * sides swap. The crop starts on the whole frame.
     */
    public void initBounds(int width, int height, int rotation) {
        boolean turned = rotation == 90 || rotation == 270;
        sourceWidth = turned ? height : width;
        sourceHeight = turned ? width : height;
        // The whole frame is set first, so applyAspectRatio starts from the new size.
        crop.set(0, 0, sourceWidth, sourceHeight);
        applyAspectRatio();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        applyAspectRatio();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        applyAspectRatio();
    }

    /**
     * The chosen area in source pixels, as the crop filter takes it: left is x, top is y, right is
     * the width and bottom the height.
     */
    public Rect getCropRect() {
        // Not a true Rect: a crop from 100..400 by 50..250 comes out as Rect(100, 50, 300, 200),
        // so Rect methods such as width() do not give the size.
        return new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.width()), Math.round(crop.height()));
    }

    /**
     * With a fixed ratio the crop becomes the largest area of that shape, centred in the frame.
     */
    private void applyAspectRatio() {
        // Leaves the crop unchanged before initBounds or with a ratio of 0, which keeps both
        // divisions away from zero.
        if (fixAspectRatio && sourceWidth > 0 && aspectRatioX > 0 && aspectRatioY > 0) {
            float width = sourceWidth;
            // E.g. 1920x1080 at 1:1: height 1920 is too tall, so 1080x1080 with left 420, top 0.
            float height = width * aspectRatioY / aspectRatioX;
            if (height > sourceHeight) {
                height = sourceHeight;
                width = height * aspectRatioX / aspectRatioY;
            }
            float left = (sourceWidth - width) / 2;
            float top = (sourceHeight - height) / 2;
            crop.set(left, top, left + width, top + height);
        }
        invalidate();
    }

    /**
     * Screen pixels per source pixel, with the video fitted inside this view.
     */
    private float scale() {
        // Divides by sourceWidth, so callers check it is nonzero first. E.g. view 1080x1920,
        // source 1920x1080: min(0.5625, 1.78) = 0.5625.
        return Math.min((float) getWidth() / sourceWidth, (float) getHeight() / sourceHeight);
    }

    private RectF cropOnScreen() {
        float scale = scale();
        // Centres the fitted video. In that example the video is 1080x607.5 on screen, with
        // offsetY (1920 - 607.5) / 2 = 656.25.
        float offsetX = (getWidth() - sourceWidth * scale) / 2;
        float offsetY = (getHeight() - sourceHeight * scale) / 2;
        return new RectF(offsetX + crop.left * scale, offsetY + crop.top * scale,
                offsetX + crop.right * scale, offsetY + crop.bottom * scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sourceWidth == 0 || getWidth() == 0) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF screen = cropOnScreen();
                float[][] corners = {{screen.left, screen.top}, {screen.right, screen.top}, {screen.right, screen.bottom}, {screen.left, screen.bottom}};
                touched = -1;
                // No break, so when a small crop puts corners within reach of each other, the last
                // matching corner wins.
                for (int i = 0; i < corners.length; i++) {
                    if (Math.abs(x - corners[i][0]) < touchSlop && Math.abs(y - corners[i][1]) < touchSlop) {
                        touched = i;
                    }
                }
                // A touch inside the crop but near no corner moves the whole crop.
                if (touched == -1 && screen.contains(x, y)) {
                    touched = 4;
                }
                lastX = x;
                lastY = y;
                // Stops a scrolling parent from taking over the drag.
                if (touched != -1 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false drops the rest of a gesture that started outside the crop.
                return touched != -1;
            case MotionEvent.ACTION_MOVE:
                float scale = scale();
                // Screen movement is turned into source pixels so the crop stays in source units.
                float dx = (x - lastX) / scale, dy = (y - lastY) / scale;
                lastX = x;
                lastY = y;
                if (touched == 4) {
                    // Limits the step so no edge leaves the frame.
                    dx = Math.max(-crop.left, Math.min(dx, sourceWidth - crop.right));
                    dy = Math.max(-crop.top, Math.min(dy, sourceHeight - crop.bottom));
                    crop.offset(dx, dy);
                } else if (touched >= 0) {
                    resize(dx, dy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the touched corner, keeping the crop inside the frame, at least MIN_SIZE, and of the
     * fixed shape when there is one (the width leads, the height follows).
     */
    private void resize(float dx, float dy) {
        boolean leftEdge = touched == 0 || touched == 3;
        boolean topEdge = touched == 0 || touched == 1;
        // For a left or top corner, dragging right or down shrinks the crop, hence the negated
        // delta.
        float width = Math.max(MIN_SIZE, crop.width() + (leftEdge ? -dx : dx));
        float height = Math.max(MIN_SIZE, crop.height() + (topEdge ? -dy : dy));
        // The dragged edge may reach the frame side; the opposite edge stays where it is.
        float maxWidth = leftEdge ? crop.right : sourceWidth - crop.left;
        float maxHeight = topEdge ? crop.bottom : sourceHeight - crop.top;
        // Applied after MIN_SIZE, so near a frame side the frame limit wins over the minimum size.
        width = Math.min(width, maxWidth);
        height = Math.min(height, maxHeight);
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            // The height follows the width; when that is too tall, the width is taken back from
            // the largest height that fits.
            height = width * aspectRatioY / aspectRatioX;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * aspectRatioX / aspectRatioY;
            }
        }
        if (leftEdge) {
            crop.left = crop.right - width;
        } else {
            crop.right = crop.left + width;
        }
        if (topEdge) {
            crop.top = crop.bottom - height;
        } else {
            crop.bottom = crop.top + height;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceWidth == 0) {
            return;
        }
        RectF screen = cropOnScreen();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(140, 0, 0, 0));
        // Four strips darken everything outside the crop without overlapping one another.
        canvas.drawRect(0, 0, getWidth(), screen.top, paint);
        canvas.drawRect(0, screen.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, screen.top, screen.left, screen.bottom, paint);
        canvas.drawRect(screen.right, screen.top, getWidth(), screen.bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(screen, paint);
        if (guidelines == GUIDELINES_ON || (guidelines != 0 && touched != -1)) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                // Lines at one third and two thirds of the crop, in both directions.
                float gx = screen.left + screen.width() * i / 3, gy = screen.top + screen.height() * i / 3;
                canvas.drawLine(gx, screen.top, gx, screen.bottom, paint);
                canvas.drawLine(screen.left, gy, screen.right, gy, paint);
            }
        }
    }
}
