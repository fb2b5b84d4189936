// Stand-in for Firebase Realtime Database's reference (not served on Maven Central).
package com.google.firebase.database;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;

public final class DatabaseReference extends Query {
    public DatabaseReference(Repo repo, Path path) { super(repo, path); }
}
