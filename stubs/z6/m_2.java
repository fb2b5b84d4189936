// Stand-in for Firebase Realtime Database's data node (not served on Maven Central): a plain
// value plus its priority node (value null = empty node).
package z6;

public final class m_2 {
    public final Object value;
    public final m_2 priority;

    m_2(Object value, m_2 priority) {
        this.value = value;
        this.priority = priority;
    }
}
