// Stand-in for Firebase Realtime Database's node factory (not served on Maven Central).
package z6;

public final class n_2 {
    public static m_2 b(Object value, m_2 priority) { return new m_2(value, priority); }
}
