// Stand-in for Firebase Realtime Database's write-completion listener (not served on Maven
// Central): completes the task source with null, or with the error.
package com.google.firebase.database.core.utilities;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskCompletionListener {
    private final TaskCompletionSource<?> source;

    public TaskCompletionListener(TaskCompletionSource<?> source) { this.source = source; }

    public void onComplete(Exception error) {
        if (error == null) source.trySetResult(null);
        else source.trySetException(error);
    }
}
