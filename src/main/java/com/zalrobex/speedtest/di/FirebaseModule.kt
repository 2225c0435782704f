/*
 * Supplies the Firebase Analytics and Remote Config objects. Each function returns the library's
 * shared default instance rather than building a new one.
 */
package com.zalrobex.speedtest.di

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object FirebaseModule {

    fun provideFirebaseAnalytics(): FirebaseAnalytics = Firebase.analytics

    fun provideRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
}
