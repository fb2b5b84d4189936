// Stand-in for Firebase Realtime Database's utilities (not served on Maven Central):
// URL parsing and hard asserts.
package com.google.firebase.database.core.utilities;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.core.Path;

import java.net.URI;

public final class Utilities {
    /** Parses "http(s)://host[:port]/path"; anything else is a DatabaseException. */
    public static ParsedUrl parseUrl(String url) {
        try {
            URI uri = new URI(url);
            String host = uri.getRawAuthority();
            if (!String.valueOf(uri.getScheme()).matches("(?i)https?") || host == null || host.isEmpty()) throw new IllegalArgumentException();
            return new ParsedUrl(host.toLowerCase(), new Path(uri.getPath()));
        } catch (Exception ex) {
            throw new DatabaseException("Invalid Firebase Database url specified: " + url);
        }
    }

    public static void hardAssert(boolean condition, String message) {
        if (!condition) throw new AssertionError("hard assert failed: " + message);
    }
}
