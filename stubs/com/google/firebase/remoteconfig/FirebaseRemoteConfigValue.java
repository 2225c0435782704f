// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (firebase-config, not served here): one value and
// where it came from (FirebaseRemoteConfig.VALUE_SOURCE_REMOTE / _DEFAULT / _STATIC).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    long asLong();

    double asDouble();

    String asString();

    byte[] asByteArray();

    boolean asBoolean();

    int getSource();
}
