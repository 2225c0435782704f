// The host API's YouTube test: the video and player parameters from the settings start the SDK's player page in the given WebView.
package com.zalrobex.weplansdk

import android.content.Context
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.youtube.YoutubeListenerSdk
import com.zalrobex.sdk.stats.resources.repository.youtube.YoutubeResultSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric's WebView runs no page script, so the player never reports ready and no playback
 * result comes here: what runs is settings -> start -> the player page in the view.
 * ASSUMED: YoutubeSettings.getUrl() (absent) gives kpiSettings.videoId, read from kpi_youtube_custom's "videoId"
 * (YoutubeKpiSettingsSerializer reads no key today).
 */
@RunWith(RobolectricTestRunner::class)
class YoutubeRepositoryTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() = clearRemoteConfigFile()

    @Test
    fun configuredVideoStartsThePlayerPageInTheView() {
        context.fetchRemoteConfig(
            mapOf(
                "kpi_youtube_custom" to """{"videoId":"test-video"}""",
                "kpi_youtube_params" to """{"fps":12,"startSecond":0,"volume":0,"width":320,"height":180}"""
            )
        )
        val view = WebView(context)
        var started: String? = null
        var error: Int? = null

        SdkResourcesController.repositoryProvider.youtubeRepository.doYoutubeAnalysis("test-1", ModeSdk.Manual, object : YoutubeListenerSdk {
            override fun onStart(url: String, fps: Int, volume: Int) { started = "$url $fps $volume" }
            override fun onReady() {}
            override fun onEnd(result: YoutubeResultSdk) {}
            override fun onError(code: Int) { error = code }
        }, webView = view)
        awaitMain { started }
        val page = awaitMain { shadowOf(view).lastLoadDataWithBaseURL }

        assertEquals("test-video 12 0", started)
        assertEquals("https://www.youtube.com", page!!.baseUrl)
        // The raw player page, calling back into the receiver the SDK attaches to the view.
        assertTrue(page.data.contains("WeplanAnalytics"))
        assertEquals(null, error)
    }
}
