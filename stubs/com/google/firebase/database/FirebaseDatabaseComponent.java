// Stand-in for Firebase Realtime Database's component (not served on Maven Central): one
// database object per host.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseDatabaseComponent {
    private final Object app;
    private final Map<String, FirebaseDatabase> databases = new HashMap<>();

    public FirebaseDatabaseComponent(Object app) { this.app = app; }

    public synchronized FirebaseDatabase get(String host) {
        return databases.computeIfAbsent(host, h -> new FirebaseDatabase(h, app));
    }
}
