// Stand-in for Google Mobile Ads' SDK initializer (the SDK at this API is not served):
// initialization does nothing and reports completion once to the caller's listener.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Status handed to the listener; this stand-in is always ready. */
    public static final class Status {
        public final boolean ready = true;
    }

    /** Receives the initialization status once. */
    public interface Listener {
        void onInitializationComplete(Status status);
    }

    public static void initialize(Context context, Listener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new Status());
        }
    }
}
