/*
 * Static ad shortcuts: one builds a default ad request with no extra options, and one binds a
 * loaded native ad to its view.
 */
package helpers;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdHelper {
    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setNativeAd(nativeAd);
    }
}
