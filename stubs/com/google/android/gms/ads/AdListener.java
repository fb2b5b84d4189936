// Stand-in for Google Mobile Ads' banner ad listener (the SDK at this API is not served):
// every event is a no-op unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }

    public void onAdOpened() { }

    public void onAdClosed() { }
}
