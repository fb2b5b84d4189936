// Stand-in for Google Mobile Ads' mediation ad configuration base (the SDK at this API is not
// served): it only holds the values it was built with.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class a_2 {
    public final Context context;
    public final String adUnitId;
    public final Bundle targetingBundle;
    public final Bundle networkExtrasBundle;
    public final boolean isTesting;
    public final Location location;
    public final int tagForChildDirectedTreatment;
    public final int maxAdContentRating;
    public final String requestAgent;
    public final String tagForUnderAgeOfConsent;

    public a_2(Context context, String adUnitId, Bundle targetingBundle, Bundle networkExtrasBundle,
               boolean isTesting, Location location, int tagForChildDirectedTreatment,
               int maxAdContentRating, String requestAgent, String tagForUnderAgeOfConsent) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.targetingBundle = targetingBundle;
        this.networkExtrasBundle = networkExtrasBundle;
        this.isTesting = isTesting;
        this.location = location;
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.maxAdContentRating = maxAdContentRating;
        this.requestAgent = requestAgent;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }
}
