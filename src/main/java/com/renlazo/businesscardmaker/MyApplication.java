/*
 * Keeps at most one preloaded interstitial for the app-open slot and shows it on request. The
 * callback runs when the ad is dismissed, or at once when ads are removed or nothing is loaded.
 * loadAd is called only from this class, so the first call always finds no ad and starts the first
 * load. The loading flag stops overlapping requests, and both load outcomes clear it so a later
 * call can try again.
 */
package com.renlazo.businesscardmaker;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import utils.AppPrefs;

/**
 * Keeps the app-open ad: the splash asks for it once home opens. When none is loaded the callback
 * runs at once and a new one is requested for the next start.
 */
public class MyApplication extends Application {
    /**
     * Set by onAdLoaded and cleared when the ad is taken to be shown.
     */
    private InterstitialAd appOpenAd;
    private boolean loading;

    public interface AdDismissedCallback {
        void onAdDismissed();
    }

    public void showAdIfAvailable(Activity activity, final AdDismissedCallback callback) {
        if (AppPrefs.isAdsRemoved(this)) {
            callback.onAdDismissed();
            return;
        }
        if (appOpenAd == null) {
            callback.onAdDismissed();
            loadAd();
            return;
        }
        // The field is cleared before showing, so a second call while this ad is up finds null and
        // does not show it twice.
        InterstitialAd ad = appOpenAd;
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdDismissed();
                // The next ad is requested only after this one closes, ready for a later call.
                loadAd();
            }
        });
        ad.show(activity);
    }

    private void loadAd() {
        if (loading) return;
        loading = true;
        InterstitialAd.load(this, getString(R.string.admob_app_open), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loading = false;
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loading = false;
                Log.d("POSTER_MAKER", "app open ad: " + loadAdError.getMessage());
            }
        });
    }
}
