// Stand-in for Firebase Realtime Database's priority helper (not served on Maven Central; the
// app's code calls it under this package name): priority -> node; null gives an empty node.
package androidx.appcompat.widget;

public final class p_2 {
    public static z6.m_2 f(s6.h_2 path, Object priority) {
        if (priority != null && !(priority instanceof String) && !(priority instanceof Number)) {
            throw new n6.b_2("Invalid priority at " + path + ": must be a String, a Number or null");
        }
        return z6.n_2.b(priority, null);
    }
}
