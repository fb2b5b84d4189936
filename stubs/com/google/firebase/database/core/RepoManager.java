// Stand-in for Firebase Realtime Database's repo factory (not served on Maven Central).
package com.google.firebase.database.core;

import com.google.firebase.database.FirebaseDatabase;

public final class RepoManager {
    public static Repo createRepo(Object config, String host, FirebaseDatabase database) { return new Repo(); }
}
