/*
 * Checks app startup with a stored purchase in the test billing store. The splash must show its
 * loading view and record the purchase in preferences. After three seconds of idle time it must
 * start the home screen.
 */
package com.renlazo.businesscardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import utils.AppPrefs;
import views.LoadingView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * testPurchases is static, so it is emptied after each test to keep a purchase from leaking
     * into the next.
     */
    @After
    public void clearStore() {
        BillingClient.testPurchases.clear();
    }

    @Test
    public void splashShowsLoadingRestoresPurchasesThenOpensHome() {
        BillingClient.testPurchases.add(new Purchase("remove_ads_coffee", Purchase.PurchaseState.PURCHASED, true, "token"));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LinearLayout holder = splash.findViewById(R.id.llLoadingViewStart);
        assertTrue(holder.getChildAt(0) instanceof LoadingView);
        // The remove_ads_coffee purchase must already be saved as the remove_ad_coffee flag when
        // setup returns.
        assertTrue(AppPrefs.getBoolean(splash, "remove_ad_coffee"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PosterMakerHomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
