/*
 * Checks the support screen and the background chooser against a BillingClient whose offered
 * products and owned purchases come only from the static lists the tests fill. A test fills those
 * lists, opens SupportUsActivity, and checks price labels, toasts and which layout is shown.
 * Purchases are pushed through deliverPurchasesForTest to watch them being consumed or
 * acknowledged.
 */
package com.renlazo.businesscardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SupportUsTest {
    @After
    public void clearStore() {
        // These lists and productDetailsMap are static and outlive a test, so they are emptied
        // after each one.
        BillingClient.testProducts.clear();
        BillingClient.testPurchases.clear();
        BillingActivity.productDetailsMap.clear();
    }

    private SupportUsActivity open() {
        // Runs the main looper after setup, so any UI work posted after the billing replies is
        // done before the asserts.
        SupportUsActivity activity = Robolectric.buildActivity(SupportUsActivity.class).setup().get();
        TestViews.idle();
        return activity;
    }

    @Test
    public void unknownProductsShowPlaceholdersAndATapSaysBillingIsUnavailable() {
        SupportUsActivity activity = open();
        // All eight price buttons show the "$$" placeholder when the store offers no matching
        // product.
        int[] buttons = {R.id.removeAdsCoffee, R.id.removeAdsMeal, R.id.removeAdsPizza, R.id.removeAdsGenerous,
                R.id.supportCoffee, R.id.supportMeal, R.id.supportPizza, R.id.supportGenerous};
        for (int id : buttons) {
            assertEquals("$$", ((TextView) activity.findViewById(id)).getText().toString());
        }
        // Tapping a product with no details shows billing_unavailable and leaves the purchase
        // layout up.
        activity.findViewById(R.id.supportPizza).performClick();
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.purchaseLayout).getVisibility());
    }

    @Test
    public void purchasesAreAcknowledgedOrConsumedThanksAndSwitchToPurchased() {
        BillingClient.testProducts.addAll(Arrays.asList(
                new ProductDetails("remove_ads_coffee", "$1.99"), new ProductDetails("support_meal", "$4.99")));
        SupportUsActivity activity = open();
        // Only offered ids get a real price, so remove_ads_coffee shows "$1.99".
        assertEquals("$1.99", ((TextView) activity.findViewById(R.id.removeAdsCoffee)).getText().toString());

        // Launching the meal flow ends cancelled, so the purchase layout stays visible.
        activity.findViewById(R.id.supportMeal).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.purchaseLayout).getVisibility());

        Purchase meal = new Purchase("support_meal", Purchase.PurchaseState.PURCHASED, false, "meal");
        Purchase coffee = new Purchase("remove_ads_coffee", Purchase.PurchaseState.PURCHASED, false, "coffee");
        BillingClient.testPurchases.addAll(Arrays.asList(meal, coffee));
        // Both purchases arrive unacknowledged. Afterwards the meal is consumed (gone from
        // testPurchases) and the coffee is acknowledged and kept. The screen then thanks the user
        // and switches to the purchased layout.
        BillingActivity.billingClient.deliverPurchasesForTest(Arrays.asList(meal, coffee));
        TestViews.idle();

        assertEquals("Thank you for your support. We deeply appreciate it!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(coffee), BillingClient.testPurchases);
        assertTrue(coffee.isAcknowledged());
        assertEquals(View.GONE, activity.findViewById(R.id.purchaseLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.purchasedLayout).getVisibility());
    }

    @Test
    public void selectBackgroundOpensWithItsTabs() {
        SelectBackgroundActivity activity = Robolectric.buildActivity(SelectBackgroundActivity.class).setup().get();
        // The background chooser must come up with a tab host and tab widget.
        assertNotNull(activity.getTabHost());
        assertNotNull(activity.getTabHost().getTabWidget());
    }
}
