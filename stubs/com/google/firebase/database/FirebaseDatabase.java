// Stand-in for Firebase Realtime Database's database object (not served on Maven Central).
// repoInfo = host, config = the app, repo made lazily by the caller.
package com.google.firebase.database;

import com.google.firebase.database.core.Repo;

public final class FirebaseDatabase {
    public final String repoInfo;
    public final Object config;
    public Repo repo;

    FirebaseDatabase(String host, Object config) {
        repoInfo = host;
        this.config = config;
    }
}
