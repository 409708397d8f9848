/*
 * Draws one dot per page across its width and colours the dot at currentPage differently.
 * setCurrentPage repaints, so a pager listener can keep it in step.
 */
package canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** Dots under a pager; the current page's dot is filled. */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int pageCount;
    private int currentPage;

    public PageIndicatorView(Context context, boolean rewardPages) {
        super(context);
        // The count comes from RewardPagerAdapter.PAGES for the reward dialog; otherwise there is
        // a single dot.
        pageCount = rewardPages ? adapters.RewardPagerAdapter.PAGES.length : 1;
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (16 * density));
        setMinimumWidth((int) (16 * density * pageCount));
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always takes its minimum size, 16 dp high and 16 dp per dot, whatever the parent offers.
        setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot is centred in an equal slot of the width, with a radius of a quarter of the
        // height.
        float step = getWidth() / (float) pageCount, radius = getHeight() / 4f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPage ? 0xFFAF21EF : 0xFFBDBDBD);
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
    }
}
