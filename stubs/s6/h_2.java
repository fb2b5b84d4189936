// Stand-in for Firebase Realtime Database's path (not served on Maven Central): immutable list
// of keys; "/"-separated text, empty segments ignored.
package s6;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class h_2 {
    public static final h_2 i = new h_2("");

    public final List<String> keys;

    public h_2(String path) { this(Arrays.asList(path.split("/")), Collections.emptyList()); }

    private h_2(List<String> front, List<String> back) {
        List<String> parts = new ArrayList<>(front);
        parts.addAll(back);
        parts.removeIf(String::isEmpty);
        keys = Collections.unmodifiableList(parts);
    }

    public boolean isEmpty() { return keys.isEmpty(); }

    public h_2 l(h_2 child) { return new h_2(keys, child.keys); }

    public h_2 m(z6.b_2 key) { return new h_2(keys, Collections.singletonList(key.f)); }

    /** Last key, or null for the root. */
    public z6.b_2 s() { return keys.isEmpty() ? null : z6.b_2.g(keys.get(keys.size() - 1)); }

    @Override
    public String toString() { return "/" + String.join("/", keys); }
}
