// Stand-in for Firebase Realtime Database's database object (not served on Maven Central).
// a = host, b = config (the app), c = repo, made lazily by the caller.
package n6;

public final class g_2 {
    public final String a;
    public final Object b;
    public s6.k_2 c;

    g_2(String host, Object config) {
        a = host;
        b = config;
    }
}
