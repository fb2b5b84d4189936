// Stand-in for Firebase Realtime Database's write validator (not served on Maven Central):
// rejects values that would nest deeper than 32 levels below the root.
package com.google.firebase.database.core;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;
import java.util.Map;

public final class ValidationPath {
    private final Path path;

    public ValidationPath(Path path) { this.path = path; }

    public void validateWithObject(Object value) { check(CustomClassMapper.convertToPlainJavaTypes(value), path.keys.size()); }

    private void check(Object value, int depth) {
        if (depth > 32) throw new DatabaseException("Value at '" + path + "' nests deeper than 32 levels");
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) check(child, depth + 1);
        } else if (value instanceof Iterable) {
            for (Object child : (Iterable<?>) value) check(child, depth + 1);
        }
    }
}
