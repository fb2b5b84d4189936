// Stand-in for Firebase Remote Config's component (not served on Maven Central): hands out one
// shared remote-config instance.
package com.google.firebase.remoteconfig;

public final class RemoteConfigComponent {
    private FirebaseRemoteConfig instance;

    public synchronized FirebaseRemoteConfig getDefault() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }
}
