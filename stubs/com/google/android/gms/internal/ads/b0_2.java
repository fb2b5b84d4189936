// Stand-in for Google Mobile Ads' process-wide settings holder (the SDK at this API is not
// served): a singleton with a lock and the current request configuration.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.RequestConfiguration;

public class b0_2 {
    private static final b0_2 INSTANCE = new b0_2();

    /** Guard for {@link #f}. */
    public final Object b = new Object();
    /** Current request configuration; null until set. */
    public RequestConfiguration f;

    public static b0_2 a() {
        return INSTANCE;
    }
}
