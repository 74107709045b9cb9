// Stand-in for Firebase Remote Config's settings (firebase-config, served by no registry here).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
