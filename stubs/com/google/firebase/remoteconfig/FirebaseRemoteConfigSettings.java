// Stand-in for Firebase Remote Config's settings (not served on Maven Central); the app sets none.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    public static final class Builder {}

    public FirebaseRemoteConfigSettings(Builder builder, Object unused) {}
}
