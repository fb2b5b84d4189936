// Stand-in for Firebase Realtime Database's repo factory (not served on Maven Central).
package s6;

public final class v_2 {
    public static k_2 a(Object config, String host, n6.g_2 database) { return new k_2(); }
}
