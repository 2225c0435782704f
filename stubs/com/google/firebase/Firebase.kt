// Stand-in for the Kotlin entry point `Firebase` of firebase-common (not served here): the receiver of the
// `Firebase.analytics` / `Firebase.remoteConfig` extensions and of `Firebase.app` (the default FirebaseApp).
package com.google.firebase

object Firebase

val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
