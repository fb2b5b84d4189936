// Stand-in for Firebase Realtime Database's validation (not served on Maven Central).
package v6;

import java.util.List;
import java.util.Map;

public final class m_2 {
    /** Path text: no '.', '#', '$', '[', ']' or control characters; empty allowed. */
    public static void a(String path) {
        for (char ch : path.toCharArray()) {
            if (".#$[]".indexOf(ch) >= 0 || ch < 0x20 || ch == 0x7f) {
                throw new n6.b_2("Invalid path '" + path + "': no '.', '#', '$', '[', ']' or control characters");
            }
        }
    }

    public static void b(String path) { a(path); }

    /** Writable: null, String, Number, Boolean, Map with valid String keys, List. */
    public static void c(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) return;
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object key = entry.getKey();
                if (!(key instanceof String) || ((String) key).isEmpty() || ((String) key).contains("/")) throw new n6.b_2("Invalid key: " + key);
                a((String) key);
                c(entry.getValue());
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) c(item);
        } else {
            throw new n6.b_2("Cannot write value of type " + value.getClass().getName());
        }
    }
}
