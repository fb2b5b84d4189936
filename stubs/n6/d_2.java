// Stand-in for Firebase Realtime Database's reference (not served on Maven Central).
package n6;

public final class d_2 extends l4.pt0 {
    public d_2(s6.k_2 repo, s6.h_2 path) { super(repo, path); }
}
