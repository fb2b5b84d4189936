// Stand-in for Firebase Realtime Database's pair (not served on Maven Central).
package com.google.firebase.database.core.utilities;

public final class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
