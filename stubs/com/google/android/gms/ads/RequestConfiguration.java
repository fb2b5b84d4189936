// Stand-in for Google Mobile Ads' request configuration (the SDK at this API is not served):
// it only holds the values it was built with.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public final int tagForChildDirectedTreatment;
    public final int tagForUnderAgeOfConsent;
    public final String maxAdContentRating;
    public final List<String> testDeviceIds;

    public RequestConfiguration(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent,
               String maxAdContentRating, List<String> testDeviceIds) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
        this.maxAdContentRating = maxAdContentRating;
        this.testDeviceIds = testDeviceIds;
    }
}
