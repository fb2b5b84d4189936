// Stand-in for Firebase Realtime Database's query base (not served on Maven Central).
package com.google.firebase.database;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;

public class Query {
    public final Repo repo;
    public final Path path;

    public Query(Repo repo, Path path) {
        this.repo = repo;
        this.path = path;
    }
}
