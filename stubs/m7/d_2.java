// Stand-in for Firebase Remote Config's "defaults stored" continuation (not served on Maven Central).
package m7;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

public final class d_2 {
    public static final SuccessContinuation<n7.e_2, Void> f = container -> Tasks.forResult(null);
}
