// Stand-in for Firebase Realtime Database's node factory (not served on Maven Central).
package com.google.firebase.database.snapshot;

public final class NodeUtilities {
    public static Node NodeFromJSON(Object value, Node priority) { return new Node(value, priority); }
}
