// A value in the remote-config settings file reaches the typed settings a KPI asks for; an unset key gives its default.
package com.zalrobex.sdk.core.repository.config.remote

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.PingSettings
import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.host
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zalrobex.weplansdk.RemoteConfig
import com.zalrobex.weplansdk.RemoteConfigManager
import com.zalrobex.weplansdk.SpeedTestConfig2
import com.zalrobex.weplansdk.awaitMain
import com.zalrobex.weplansdk.clearRemoteConfigFile
import com.zalrobex.weplansdk.fetchRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RemoteConfigSettingsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() = clearRemoteConfigFile()

    @Test
    fun settingsFileValuesReachTheSettingsTheHostAsksFor() {
        context.fetchRemoteConfig(
            mapOf("kpi_ping_custom" to """{"urlList":["127.0.0.1"],"count":4,"intervalMillis":250,"packetSize":48}""")
        )
        var ping: PingSettings? = null
        var speedTest: SpeedTestConfig2? = null

        // The host process asks the SDK process, as the ping and speed-test repositories do.
        FirebaseHostRemoteConfig(context).apply {
            onResume { ping = it }
            onStart { speedTest = it }
        }
        awaitMain { ping?.let { speedTest } }

        assertEquals("127.0.0.1", ping!!.host)
        assertEquals(listOf(4, 48), listOf(ping!!.count, ping!!.size))
        assertEquals(0.25, ping!!.ratio, 0.0)
        // kpi_speedtest_custom_test_server is not in the file: the built-in test point.
        assertEquals(TestPoint.DefaultTestPoint.getBaseUrl(), speedTest!!.server.getBaseUrl())
    }

    @Test
    fun aCallerAfterAFailedFetchStartsAnotherAndTheWaitingCallerGetsItToo() {
        // The settings file cannot be read, as while offline: the first fetch fails.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, File(context.cacheDir, "missing.properties").path)
        val remoteConfig = RemoteConfigManager(context)
        var waiting: RemoteConfig? = null
        remoteConfig.getConfigAsync { waiting = it }
        awaitMain { FirebaseRemoteConfig.getInstance().info.lastFetchStatus.takeIf { it == FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE } }
        clearRemoteConfigFile()

        // Back online, later callers ask again until one of them starts a fetch.
        var later: RemoteConfig? = null
        assertNotNull(awaitMain { remoteConfig.getConfigAsync { later = it }; later?.let { waiting } })
    }
}
