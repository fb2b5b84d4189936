// Stand-in for Google Mobile Ads' ad size (the SDK at this API is not served):
// a width and height in dp.
package com.google.android.gms.ads;

public class AdSize {
    /** 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** 468x60 dp banner. */
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
