// Stand-in for Firebase Remote Config's component (not served on Maven Central): hands out one
// shared remote-config instance.
package m7;

public final class n_2 {
    private e_2 instance;

    public synchronized e_2 c() {
        if (instance == null) instance = new e_2();
        return instance;
    }
}
