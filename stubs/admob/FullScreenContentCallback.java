// Stand-in for Google Mobile Ads' full-screen content callback (the SDK at this API is not
// served): every event is a no-op unless overridden.
package admob;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() { }

    public void onAdFailedToShowFullScreenContent(AdError adError) { }

    public void onAdShowedFullScreenContent() { }
}
