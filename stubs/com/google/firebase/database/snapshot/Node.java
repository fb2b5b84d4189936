// Stand-in for Firebase Realtime Database's data node (not served on Maven Central): a plain
// value plus its priority node (value null = empty node).
package com.google.firebase.database.snapshot;

public final class Node {
    public final Object value;
    public final Node priority;

    Node(Object value, Node priority) {
        this.value = value;
        this.priority = priority;
    }
}
