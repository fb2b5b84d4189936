// Stand-in for Firebase Realtime Database's exception (not served on Maven Central).
package n6;

public class b_2 extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public b_2(String message) { super(message); }
}
