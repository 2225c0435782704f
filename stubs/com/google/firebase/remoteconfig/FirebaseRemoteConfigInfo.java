// Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo (firebase-config, not served here): the time and
// status of the last fetch and the settings in force; ensureInitialized() completes with it.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    long getFetchTimeMillis();

    int getLastFetchStatus();

    FirebaseRemoteConfigSettings getConfigSettings();
}
