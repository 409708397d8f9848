/* Stand-in for Google Mobile Ads, which no registry serves: initialising works; every load ends in "no fill" through the load callback unless a test calls MobileAds.fillLoadsForTest(true); a banner view stays empty. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private NativeAd.OnNativeAdLoadedListener nativeListener;
    private AdListener adListener;

    public void loadAd(AdRequest adRequest) {
        MobileAds.answerLoad(() -> nativeListener.onNativeAdLoaded(new NativeAd()), error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }

    public static class Builder {
        private final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            loader.nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
