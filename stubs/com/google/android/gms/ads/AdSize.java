/* Stand-in for Google Mobile Ads, which no registry serves: initialising works; every load ends in "no fill" through the load callback unless a test calls MobileAds.fillLoadsForTest(true); a banner view stays empty. */
package com.google.android.gms.ads;

public class AdSize {
    /** The medium rectangle, 300 x 250 dp. */
    public static final AdSize m = new AdSize(300, 250);

    /** The banner stays empty here, so the size in dp is not kept. */
    public AdSize(int width, int height) {
    }
}
