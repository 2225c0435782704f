// Stand-in for the Kotlin entry point `Firebase` of firebase-common (not served here): the receiver of the
// `Firebase.analytics` / `Firebase.remoteConfig` extensions.
package com.google.firebase

object Firebase
