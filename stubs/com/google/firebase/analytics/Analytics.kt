// Stand-in for the Kotlin API of firebase-analytics (not served here): `Firebase.analytics`, the
// `logEvent(name) { param(..) }` builder and its ParametersBuilder, which fill a Bundle and hand it to
// FirebaseAnalytics.logEvent (the stand-in that records it).
package com.google.firebase.analytics

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)

inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    val builder = ParametersBuilder()
    builder.block()
    logEvent(name, builder.bundle)
}

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }

    fun param(key: String, value: Long) {
        bundle.putLong(key, value)
    }
}
