// Stand-in for Firebase Realtime Database's utilities (not served on Maven Central):
// URL parsing and hard asserts.
package v6;

import java.net.URI;

public final class l_2 {
    /** Parses "http(s)://host[:port]/path"; anything else is an n6.b_2. */
    public static e_2 c(String url) {
        try {
            URI uri = new URI(url);
            String host = uri.getRawAuthority();
            if (!String.valueOf(uri.getScheme()).matches("(?i)https?") || host == null || host.isEmpty()) throw new IllegalArgumentException();
            return new e_2(host.toLowerCase(), new s6.h_2(uri.getPath()));
        } catch (Exception ex) {
            throw new n6.b_2("Invalid Firebase Database url specified: " + url);
        }
    }

    public static void b(boolean condition, String message) {
        if (!condition) throw new AssertionError("hard assert failed: " + message);
    }
}
