// Stand-in for Firebase Realtime Database's query base (not served on Maven Central):
// f = repo (s6.k_2), g = path (s6.h_2); typed Object, callers cast.
package l4;

public class pt0 {
    public final Object f;
    public final Object g;

    public pt0(s6.k_2 repo, s6.h_2 path) {
        f = repo;
        g = path;
    }
}
