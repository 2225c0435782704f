// Stand-in for Firebase Remote Config's ConfigUpdateListener (firebase-config, not served here): told of changed keys
// or of an error by FirebaseRemoteConfig.addOnConfigUpdateListener.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
