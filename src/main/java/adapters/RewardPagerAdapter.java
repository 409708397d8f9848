/*
 * Backs a ViewPager with one ImageView per drawable in PAGES. instantiateItem builds a view and
 * attaches it, destroyItem detaches it, and isViewFromObject matches the two because the key
 * returned is the view itself.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.renlazo.businesscardmaker.R;

/** The pages of the reward dialog: what watching an ad unlocks. */
public class RewardPagerAdapter extends PagerAdapter {
    /**
     * The array order is the page order, and PageIndicatorView reads this length to decide how
     * many dots to draw.
     */
    public static final int[] PAGES = {R.drawable.reward_page_stickers, R.drawable.reward_page_backgrounds};
    private final Context context;
    private final int pageWidth;

    public RewardPagerAdapter(Context context, int screenWidth, int screenHeight) {
        this.context = context;
        this.pageWidth = screenWidth;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setImageResource(PAGES[position]);
        page.setAdjustViewBounds(true);
        // With adjustViewBounds on, the picture keeps its aspect ratio while it is capped at the
        // screen width.
        page.setMaxWidth(pageWidth);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
