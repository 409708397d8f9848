/*
 * Inflates activity_support_us and looks up each needed view once by id, keeping them in final
 * fields so callers don't repeat findViewById. An instance can only be made through inflate, and
 * getRoot returns the inflated view that a caller shows. A field is null when its id is missing
 * from the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renlazo.businesscardmaker.R;

/** The views of activity_support_us that SupportUsActivity uses. */
public class ActivitySupportUsBinding {
    private final View root;
    public final View purchaseLayout;
    public final View purchasedLayout;
    public final TextView removeAdsCoffee;
    public final TextView removeAdsMeal;
    public final TextView removeAdsPizza;
    public final TextView removeAdsGenerous;
    public final TextView supportCoffee;
    public final TextView supportMeal;
    public final TextView supportPizza;
    public final TextView supportGenerous;

    private ActivitySupportUsBinding(View root) {
        this.root = root;
        purchaseLayout = root.findViewById(R.id.purchaseLayout);
        purchasedLayout = root.findViewById(R.id.purchasedLayout);
        removeAdsCoffee = root.findViewById(R.id.removeAdsCoffee);
        removeAdsMeal = root.findViewById(R.id.removeAdsMeal);
        removeAdsPizza = root.findViewById(R.id.removeAdsPizza);
        removeAdsGenerous = root.findViewById(R.id.removeAdsGenerous);
        supportCoffee = root.findViewById(R.id.supportCoffee);
        supportMeal = root.findViewById(R.id.supportMeal);
        supportPizza = root.findViewById(R.id.supportPizza);
        supportGenerous = root.findViewById(R.id.supportGenerous);
    }

    public static ActivitySupportUsBinding inflate(LayoutInflater inflater) {
        // With a null parent, the layout_* attributes on the root tag are not applied until the
        // view is added to a container.
        return new ActivitySupportUsBinding(inflater.inflate(R.layout.activity_support_us, null, false));
    }

    public View getRoot() {
        return root;
    }
}
