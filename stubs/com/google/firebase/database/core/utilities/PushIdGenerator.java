// Stand-in for Firebase Realtime Database's push-id generator state (not served on Maven
// Central): random source, last timestamp, and the 12 random base-64 digits.
package com.google.firebase.database.core.utilities;

import java.util.Random;

public final class PushIdGenerator {
    public static final Random randGen = new Random();
    public static long lastPushTime;
    public static final int[] lastRandChars = new int[12];
}
