// Stand-in for Firebase Realtime Database's validation (not served on Maven Central).
package com.google.firebase.database.core.utilities;

import com.google.firebase.database.DatabaseException;

import java.util.List;
import java.util.Map;

public final class Validation {
    /** Path text: no '.', '#', '$', '[', ']' or control characters; empty allowed. */
    public static void validatePathString(String path) {
        for (char ch : path.toCharArray()) {
            if (".#$[]".indexOf(ch) >= 0 || ch < 0x20 || ch == 0x7f) {
                throw new DatabaseException("Invalid path '" + path + "': no '.', '#', '$', '[', ']' or control characters");
            }
        }
    }

    /**
     * Firebase lets a path beginning with .info through and checks only the rest; this stub checks
     * the whole string, so .info paths throw.
     */
    public static void validateRootPathString(String path) { validatePathString(path); }

    /** Writable: null, String, Number, Boolean, Map with valid String keys, List. */
    public static void validateWritableObject(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) return;
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object key = entry.getKey();
                if (!(key instanceof String) || ((String) key).isEmpty() || ((String) key).contains("/")) throw new DatabaseException("Invalid key: " + key);
                // Firebase accepts .priority and .value keys in written maps; this stub rejects
                // them.
                validatePathString((String) key);
                validateWritableObject(entry.getValue());
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) validateWritableObject(item);
        } else {
            throw new DatabaseException("Cannot write value of type " + value.getClass().getName());
        }
    }
}
