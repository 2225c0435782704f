/*
 * Hosts the app's Compose UI. onCreate locks the screen to portrait. On Android 12 and later it
 * installs a splash screen that stays up for one second. It then registers the remote config
 * update listener and sets the themed root navigation graph as content.
 */
package com.zalrobex.speedtest

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.zalrobex.speedtest.domain.repository.FirebaseRemoteConfigRepository
import com.zalrobex.speedtest.ui.navigation.graph.RootGraph
import com.zalrobex.speedtest.ui.theme.MyAppTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var remoteConfigRepository: FirebaseRemoteConfigRepository

    /**
     * Polled by the splash's keep-on-screen condition, which holds the splash while this is true;
     * the delayed task below sets it to false to release it.
     */
    private var keepSplash = true

    /**
     * Splash hold time in milliseconds.
     */
    private val delay: Long = 1000

    private fun setUpSplashScreen(splashScreen: SplashScreen) {
        splashScreen.setKeepOnScreenCondition { keepSplash }

        // Posted to the main looper, so keepSplash is changed on the main thread once the delay
        // has passed.
        Handler(Looper.getMainLooper()).postDelayed({
            keepSplash = false
        }, delay)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // installSplashScreen has to run before super.onCreate, which is why this comes first;
        // below API 31 no splash is set up here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setUpSplashScreen(installSplashScreen())
        }

        super.onCreate(savedInstanceState)

        remoteConfigRepository.setUpdateListener()

        setContent {
            MyAppTheme {
                RootGraph()
            }
        }
    }
}
