// Stand-in for Firebase Remote Config's activate step (not served on Maven Central): makes the
// fetched values active; result true if there was something to activate.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class ActivateContinuation implements SuccessContinuation<Void, Boolean> {
    private final FirebaseRemoteConfig config;

    public ActivateContinuation(FirebaseRemoteConfig config) { this.config = config; }

    @Override
    public Task<Boolean> then(Void unused) {
        synchronized (config) {
            ConfigContainer fetched = config.fetched.value;
            if (fetched == null) return Tasks.forResult(false);
            config.active.put(fetched);
            config.fetched.value = null;
            return Tasks.forResult(true);
        }
    }
}
