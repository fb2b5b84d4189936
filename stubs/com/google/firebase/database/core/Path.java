// Stand-in for Firebase Realtime Database's path (not served on Maven Central): immutable list
// of keys; "/"-separated text, empty segments ignored.
package com.google.firebase.database.core;

import com.google.firebase.database.snapshot.ChildKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Path {
    public static final Path EMPTY = new Path("");

    public final List<String> keys;

    public Path(String path) { this(Arrays.asList(path.split("/")), Collections.emptyList()); }

    private Path(List<String> front, List<String> back) {
        List<String> parts = new ArrayList<>(front);
        parts.addAll(back);
        parts.removeIf(String::isEmpty);
        keys = Collections.unmodifiableList(parts);
    }

    public boolean isEmpty() { return keys.isEmpty(); }

    public Path child(Path child) { return new Path(keys, child.keys); }

    public Path child(ChildKey key) { return new Path(keys, Collections.singletonList(key.asString())); }

    /** Last key, or null for the root. */
    public ChildKey getBack() { return keys.isEmpty() ? null : ChildKey.fromString(keys.get(keys.size() - 1)); }

    @Override
    public String toString() { return "/" + String.join("/", keys); }
}
