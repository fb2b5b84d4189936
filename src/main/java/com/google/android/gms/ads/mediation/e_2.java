/*
 * A subclass of a_2 whose one constructor takes eleven arguments and hands the first ten to the
 * a_2 constructor unchanged and in the same order.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

import ads.MediationExtras;

/**
 * Every parameter below counts as non-null by default, so callers should not pass null even for
 * location or the bundles.
 */
@ParametersAreNonnullByDefault
public class e_2 extends a_2 {

    // the extras are accepted but not passed on to the base class
    public e_2(Context context, String adUnitId, Bundle targetingBundle, Bundle networkExtrasBundle, boolean isTesting, Location location, int tagForChildDirectedTreatment, int maxAdContentRating, String requestAgent, String tagForUnderAgeOfConsent, MediationExtras extras) {
        super(context, adUnitId, targetingBundle, networkExtrasBundle, isTesting, location, tagForChildDirectedTreatment, maxAdContentRating, requestAgent, tagForUnderAgeOfConsent);
    }
}
