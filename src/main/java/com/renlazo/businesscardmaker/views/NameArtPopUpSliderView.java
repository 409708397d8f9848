/*
 * Draws a horizontal track with a round thumb whose radius is a third of the view height, and maps
 * a touch's x onto a 0..100 position. Both ends of the track are inset by that radius, so the
 * thumb's centre runs from r to width - r. Every touch event, including the first down, moves the
 * thumb, so a tap also jumps it. Only touches call the listener; setThumb just clamps and redraws.
 */
package com.renlazo.businesscardmaker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import listeners.SliderPositionListener;

/**
 * A slider whose thumb runs from 0 to 100. While the thumb is dragged it reports its position to
 * the SliderPositionListener.
 */
public class NameArtPopUpSliderView extends View {
    /**
     * Protected so a subclass can put a shader on the track before this class draws it.
     */
    protected final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SliderPositionListener listener;
    private float thumb;

    public NameArtPopUpSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFBDBDBD);
        trackPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFFAF21EF);
    }

    public void setThumb(float position) {
        // Out-of-range input is clamped, so 130 becomes 100 and -5 becomes 0.
        thumb = Math.max(0f, Math.min(100f, position));
        invalidate();
    }

    public float getThumb() {
        return thumb;
    }

    public void setOnPositionChangeListener(SliderPositionListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return getHeight() / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        // Width 300 and height 60 give r = 20 and usable = 260; a touch at x = 150 gives (150 -
        // 20) / 260 * 100 = 50.
        float usable = getWidth() - 2 * radius();
        // A view no wider than its thumb ignores touches, which also avoids dividing by zero or by
        // a negative width.
        if (usable <= 0) return false;
        setThumb((event.getX() - radius()) / usable * 100f);
        if (listener != null) listener.onPositionChanged(thumb);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(), cy = getHeight() / 2f;
        canvas.drawLine(r, cy, getWidth() - r, cy, trackPaint);
        canvas.drawCircle(r + (getWidth() - 2 * r) * thumb / 100f, cy, r, thumbPaint);
    }
}
