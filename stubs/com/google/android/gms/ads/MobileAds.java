/* Stand-in for Google Mobile Ads, which no registry serves: initialising works; every load ends in "no fill" through the load callback unless a test calls MobileAds.fillLoadsForTest(true); a banner view stays empty. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean fill;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    /** Only a test's own call makes loads fill. */
    public static void fillLoadsForTest(boolean fillLoads) {
        fill = fillLoads;
    }

    /** Answers a load on the main thread, as the SDK does: the ad when filled, else "no fill". */
    public static void answerLoad(Runnable onFilled, java.util.function.Consumer<LoadAdError> onFailed) {
        boolean filled = fill;
        post(() -> {
            if (filled) onFilled.run();
            else onFailed.accept(new LoadAdError(3, "com.google.android.gms.ads", "No fill."));
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
