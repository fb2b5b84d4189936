// Stand-in for Firebase Realtime Database's repo (not served on Maven Central): an in-memory
// tree. data = nested Maps keyed by path segments, leaves plain values; b = clock.
package s6;

import java.util.LinkedHashMap;
import java.util.Map;

public final class k_2 {
    public static final class Clock {
        public long a() { return System.currentTimeMillis(); }
    }

    public final Clock b = new Clock();
    public final Map<String, Object> data = new LinkedHashMap<>();

    k_2() {}

    /** Runs the operation at once on the calling thread. */
    public void o(Runnable operation) { operation.run(); }
}
