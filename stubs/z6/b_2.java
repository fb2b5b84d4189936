// Stand-in for Firebase Realtime Database's child key (not served on Maven Central).
package z6;

public final class b_2 {
    public final String f;

    private b_2(String key) { f = key; }

    public static b_2 g(String key) { return new b_2(key); }

    @Override
    public String toString() { return f; }
}
