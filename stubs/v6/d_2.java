// Stand-in for Firebase Realtime Database's pair (not served on Maven Central).
package v6;

public final class d_2<A, B> {
    public final A a;
    public final B b;

    public d_2(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
