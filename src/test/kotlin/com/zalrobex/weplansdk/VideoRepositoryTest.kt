// The host API's video test plays the media the video settings name (media stand-in) on ExoPlayer and reports its figures.
package com.zalrobex.weplansdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoAnalysisListenerSdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoAnalysisSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.telephony.TelephonyManager
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import standin.WebMediaServer

/** ASSUMED: DataCollectionPolicy.getMediaUrls() (absent) gives the media list for the current connection. */
@RunWith(RobolectricTestRunner::class)
class VideoRepositoryTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() = clearRemoteConfigFile()

    private fun mediaSettings(url: String?): Map<String, String> {
        val list = if (url == null) "[]" else """["$url"]"""
        return mapOf(
            "kpi_video_custom" to
                """{"mediaUriList2G":$list,"mediaUriList3G":$list,"mediaUriList4G":$list,"mediaUriList5G":$list,"mediaUriListWifi":$list}"""
        )
    }

    private fun runVideoTest(): Any? {
        // a phone gives a TelephonyManager for each subscription, Robolectric only when told: the
        // SDK may still know the SIM (id 1) of an earlier test in this JVM
        val telephony = context.getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony)
        val outcome = AtomicReference<Any>()
        SdkResourcesController.repositoryProvider.videoRepository.doVideoAnalysis("test-1", ModeSdk.Manual, object : VideoAnalysisListenerSdk {
            override fun onVideoAnalysisDone(videoAnalysis: VideoAnalysisSdk) { outcome.set(videoAnalysis) }
            override fun onError() { outcome.set("error") }
        })
        // The player's clock is the main looper's: it moves in 100 ms steps while waiting.
        val end = System.currentTimeMillis() + 30_000
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return outcome.get()
    }

    @Test
    fun configuredMediaIsPlayedAndMeasured() {
        val server = WebMediaServer(0).start()
        try {
            val media = "${server.baseUrl()}media/tone.wav?seconds=2"
            context.fetchRemoteConfig(mediaSettings(media))

            val analysis = runVideoTest() as VideoAnalysisSdk

            assertEquals(media, analysis.mediaUrl)
            assertTrue(analysis.loadBytes > 0)
            assertTrue(analysis.playingMillis > 0 && analysis.setupMillis >= 0)
        } finally {
            server.stop()
        }
    }

    @Test
    fun noConfiguredMediaEndsInTheError() {
        context.fetchRemoteConfig(mediaSettings(null))

        assertEquals("error", runVideoTest())
    }
}
