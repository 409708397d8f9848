/*
 * Draws a round colour swatch centred in the view. The filled circle takes 80% of the radius that
 * is left after taking off the ring's stroke width, and the ring is drawn only while the view is
 * selected. The colour is read once from the layout attribute, falling back to black when it is
 * absent, and setColor replaces it and redraws. The rainbow fill is a sweep gradient over
 * AppConstants.TEXT_COLORS.
 */
package com.renlazo.businesscardmaker.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.renlazo.businesscardmaker.AppConstants;
import com.renlazo.businesscardmaker.R;

/**
 * A colour swatch. Its colour comes from the layout's selectColor; white (-1) is the rainbow
 * marker and shows the rainbow. A selected swatch has a ring.
 */
public class NameArtDialogSelectColorView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;

    public NameArtDialogSelectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NameArtDialogSelectColorView);
        color = a.getColor(R.styleable.NameArtDialogSelectColorView_selectColor, Color.BLACK);
        a.recycle();
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring is 3dp in pixels, so 9px at density 3.
        ringPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        ringPaint.setColor(0xFFAF21EF);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // A 90x60 view with a 9px ring gives min(45, 30) - 9 = 21 for the ring, and 21 * 0.8 =
        // 16.8 for the fill.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (color == -1) {
            fillPaint.setShader(new SweepGradient(cx, cy, AppConstants.TEXT_COLORS, null));
        } else {
            // The paint is reused between draws, so the shader must be cleared here; otherwise a
            // swatch that once drew the rainbow would keep the gradient after setColor.
            fillPaint.setShader(null);
            fillPaint.setColor(color);
        }
        canvas.drawCircle(cx, cy, radius * 0.8f, fillPaint);
        if (isSelected()) {
            canvas.drawCircle(cx, cy, radius, ringPaint);
        }
    }
}
