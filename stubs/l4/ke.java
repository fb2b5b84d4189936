// Stand-in for Firebase Realtime Database's write validator (not served on Maven Central):
// rejects values that would nest deeper than 32 levels below the root.
package l4;

import java.util.Map;

public final class ke {
    private final s6.h_2 path;

    public ke(s6.h_2 path) { this.path = path; }

    public void f(Object value) { check(w6.a_2.a(value), path.keys.size()); }

    private void check(Object value, int depth) {
        if (depth > 32) throw new n6.b_2("Value at '" + path + "' nests deeper than 32 levels");
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) check(child, depth + 1);
        } else if (value instanceof Iterable) {
            for (Object child : (Iterable<?>) value) check(child, depth + 1);
        }
    }
}
