// Stand-in for Google Mobile Ads' banner ad listener (the SDK at this API is not served):
// every event is a no-op unless overridden.
package h3;

public abstract class b_2 {
    public void onAdLoaded() { }

    public void onAdOpened() { }

    public void onAdClosed() { }
}
