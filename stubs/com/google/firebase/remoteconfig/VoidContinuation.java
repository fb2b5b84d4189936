// Stand-in for Firebase Remote Config's "defaults stored" continuation (not served on Maven Central).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class VoidContinuation {
    public static final SuccessContinuation<ConfigContainer, Void> INSTANCE = container -> Tasks.forResult(null);
}
