// Stand-in for Firebase Realtime Database's push-id generator state (not served on Maven
// Central): random source, last timestamp, and the 12 random base-64 digits.
package v6;

import java.util.Random;

public final class g_2 {
    public static final Random a = new Random();
    public static long b;
    public static final int[] c = new int[12];
}
