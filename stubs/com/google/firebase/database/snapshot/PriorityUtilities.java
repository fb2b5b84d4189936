// Stand-in for Firebase Realtime Database's priority helper (not served on Maven Central):
// priority -> node; null gives an empty node.
package com.google.firebase.database.snapshot;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.core.Path;

public final class PriorityUtilities {
    public static Node parsePriority(Path path, Object priority) {
        if (priority != null && !(priority instanceof String) && !(priority instanceof Number)) {
            throw new DatabaseException("Invalid priority at " + path + ": must be a String, a Number or null");
        }
        return NodeUtilities.NodeFromJSON(priority, null);
    }
}
