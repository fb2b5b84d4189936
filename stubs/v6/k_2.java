// Stand-in for Firebase Realtime Database's write-completion listener (not served on Maven
// Central): completes the task source with null, or with the error.
package v6;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class k_2 {
    private final TaskCompletionSource<?> source;

    public k_2(TaskCompletionSource<?> source) { this.source = source; }

    public void a(Exception error) {
        if (error == null) source.trySetResult(null);
        else source.trySetException(error);
    }
}
