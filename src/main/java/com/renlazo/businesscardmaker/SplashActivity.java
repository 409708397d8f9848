/*
 * Startup screen: it starts billing and adds a LoadingView, and when loading finishes it opens the
 * home activity and asks the application object to show an app-open ad if one is available. Its
 * billing callbacks write the same remove_ad_ preference keys as the home screen, so a purchase
 * resolved here is seen there.
 */
package com.renlazo.businesscardmaker;

import utils.AppPrefs;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import views.LoadingView;

import java.util.HashMap;

public class SplashActivity extends BillingActivity {
    private void loadThenStart() {
        LinearLayout llLoadingView = findViewById(R.id.llLoadingViewStart);
        // onLoadingComplete may not run on the main thread, so its work is posted with
        // runOnUiThread before it starts activities.
        LoadingView loadingView = new LoadingView(this) {
            @Override
            public void onLoadingComplete() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Application application = getApplication();

                        // If the application is not an instance of MyApplication, log an error message and
                        // start the PosterMakerHomeActivity without showing an ad.
                        if (!(application instanceof MyApplication)) {
                            Log.e("SplashActivity", "Failed to cast application to MyApplication.");
                            openHomeActivity();
                            return;
                        }
                        // Show an ad if one is available.
                        openHomeActivity();
                        ((MyApplication) application).showAdIfAvailable(SplashActivity.this, new MyApplication.AdDismissedCallback(){
                            @Override
                            public void onAdDismissed() {
                                // Do nothing.
                            }
                        });
                    }
                });
            }
        };
        llLoadingView.addView(loadingView);
    }

    @Override
    protected void onProductDetailsLoaded(HashMap<String, com.android.billingclient.api.ProductDetails> detailsMap) {}

    /**
     * Product ids map to remove_ad_ keys with false written; unlike the home screen, there is no
     * visible ad UI here to refresh afterwards.
     */
    @Override
    public void onAdsPurchased(String productId) {
        switch (productId) {
            case "remove_ads_coffee":
                AppPrefs.putBoolean(this, "remove_ad_coffee", false);
                break;
            case "remove_ads_meal":
                AppPrefs.putBoolean(this, "remove_ad_meal", false);
                break;
            case "remove_ads_pizza":
                AppPrefs.putBoolean(this, "remove_ad_pizza", false);
                break;
            case "remove_ads_play_pass":
                AppPrefs.putBoolean(this, "remove_ad_play_pass", false);
                break;
            case "remove_ads_generous":
                AppPrefs.putBoolean(this, "remove_ad_generous", false);
                break;
        }
    }

    @Override
    protected void onPurchaseGranted(String productId) {
        switch (productId) {
            case "remove_ads_coffee":
                AppPrefs.putBoolean(this, "remove_ad_coffee", true);
                break;
            case "remove_ads_meal":
                AppPrefs.putBoolean(this, "remove_ad_meal", true);
                break;
            case "remove_ads_pizza":
                AppPrefs.putBoolean(this, "remove_ad_pizza", true);
                break;
            case "remove_ads_play_pass":
                AppPrefs.putBoolean(this, "remove_ad_play_pass", true);
                break;
            case "remove_ads_generous":
                AppPrefs.putBoolean(this, "remove_ad_generous", true);
                break;
        }
    }

    public void openHomeActivity(){
        Intent intent = new Intent(SplashActivity.this, PosterMakerHomeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // Billing is connected before loading starts, so purchase callbacks can update preferences
        // while the splash is still showing.
        startBillingConnection();
        loadThenStart();
    }
}
