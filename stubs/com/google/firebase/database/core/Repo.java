// Stand-in for Firebase Realtime Database's repo (not served on Maven Central): an in-memory
// tree. data = nested Maps keyed by path segments, leaves plain values.
package com.google.firebase.database.core;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Repo {
    public static final class Clock {
        public long millis() { return System.currentTimeMillis(); }
    }

    public final Clock serverClock = new Clock();
    public final Map<String, Object> data = new LinkedHashMap<>();

    Repo() {}

    /** Runs the operation at once on the calling thread. */
    public void scheduleNow(Runnable operation) { operation.run(); }
}
