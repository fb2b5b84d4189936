// Stand-in for Firebase Remote Config's activate step (not served on Maven Central): makes the
// fetched values active; result true if there was something to activate.
package o6;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class b_2 implements SuccessContinuation<Void, Boolean> {
    private final m7.e_2 config;

    public b_2(m7.e_2 config) { this.config = config; }

    @Override
    public Task<Boolean> then(Void unused) {
        synchronized (config) {
            n7.e_2 fetched = config.fetched.value;
            if (fetched == null) return Tasks.forResult(false);
            config.active.c(fetched);
            config.fetched.value = null;
            return Tasks.forResult(true);
        }
    }
}
