// Stand-in for Google Mobile Ads' ad request and its builder (the SDK at this API is not served):
// a request carries nothing.
package admob;

public class AdRequest {

    public static class Builder {
        public Builder() { }
    }

    public AdRequest(Builder builder) { }
}
