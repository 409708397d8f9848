/*
 * Runs its own timer with postDelayed. Attaching to a window starts 50 ms ticks; each tick
 * advances step and redraws, and after 40 ticks, about 2000 ms, it calls onLoadingComplete, which
 * a subclass overrides.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A progress bar that fills in about two seconds and then calls onLoadingComplete once.
 */
public class LoadingView extends android.view.View {
    private static final int STEPS = 40;
    private static final long STEP_MILLIS = 50;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;

    public LoadingView(Context context) {
        super(context);
        trackPaint.setColor(0x33FFFFFF);
        barPaint.setColor(0xFFFFFFFF);
        int height = (int) (6 * context.getResources().getDisplayMetrics().density);
        // The height is 6dp, and the params are LinearLayout ones, so the parent is expected to be
        // a LinearLayout.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(tick, STEP_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching removes the pending tick so it can't fire off-window. step is not reset, so
        // attaching again resumes from where it stopped.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step++;
            invalidate();
            if (step < STEPS) {
                postDelayed(this, STEP_MILLIS);
            } else {
                onLoadingComplete();
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, trackPaint);
        // Step 10 of 40 on a 400px view draws a 100px bar; the float divisor avoids integer
        // truncation.
        canvas.drawRoundRect(0, 0, getWidth() * step / (float) STEPS, getHeight(), radius, radius, barPaint);
    }

    public void onLoadingComplete() {
    }
}
