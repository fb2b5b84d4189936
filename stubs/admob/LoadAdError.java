// Stand-in for Google Mobile Ads' load error (the SDK at this API is not served): an AdError
// reported when an ad cannot be loaded.
package admob;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
