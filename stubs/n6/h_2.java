// Stand-in for Firebase Realtime Database's component (not served on Maven Central): one
// database object per host.
package n6;

import java.util.HashMap;
import java.util.Map;

public final class h_2 {
    private final Object app;
    private final Map<String, g_2> databases = new HashMap<>();

    public h_2(Object app) { this.app = app; }

    public synchronized g_2 a(String host) {
        return databases.computeIfAbsent(host, h -> new g_2(h, app));
    }
}
