// Stand-in for Firebase Remote Config's settings (not served on Maven Central); the app sets none.
package m7;

public final class j_2 {
    public static final class b_2 {}

    public j_2(b_2 builder, Object unused) {}
}
