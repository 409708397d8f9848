/*
 * Replaces the parent's grey track with a horizontal gradient through seven hue stops that starts
 * and ends on cyan; the thumb, the touch mapping and the listener are inherited unchanged.
 */
package com.renlazo.businesscardmaker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

/** The slider over a hue track, for the colour and rotate sliders. */
public class NameArtPopUpSliderViewColorize extends NameArtPopUpSliderView {
    private static final int[] HUES = {0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF};

    public NameArtPopUpSliderViewColorize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gradient is rebuilt on each draw so it spans the current width, and it must be set
        // before super.onDraw draws the track with trackPaint.
        trackPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, HUES, null, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
