// Stand-in for the Kotlin API of firebase-config (not served here): `Firebase.remoteConfig`, the shared
// FirebaseRemoteConfig stand-in.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
