// Stand-in for Firebase Realtime Database's parsed URL (not served on Maven Central):
// a = host, b = path.
package v6;

public final class e_2 {
    public final String a;
    public final s6.h_2 b;

    e_2(String host, s6.h_2 path) {
        a = host;
        b = path;
    }
}
