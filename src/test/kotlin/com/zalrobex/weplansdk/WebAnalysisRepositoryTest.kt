// The app's web test call opens the page the web settings name (web-page stand-in) and reports the page's end.
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.web.WebAnalysisListenerSdk
import com.zalrobex.sdk.stats.resources.repository.web.WebAnalysisSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.WebMediaServer
import java.time.Duration

/**
 * Robolectric's WebView runs no page and no script, so the page-load timings cannot come here:
 * what runs is the settings -> start -> timeout path; the timings path needs a real WebView.
 */
@RunWith(RobolectricTestRunner::class)
class WebAnalysisRepositoryTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() = clearRemoteConfigFile()

    @Test
    fun configuredPageIsOpenedAndAnUnfinishedLoadEndsInTheTimeoutError() {
        val server = WebMediaServer(0).start()
        try {
            val page = "${server.baseUrl()}web/news.html"
            context.fetchRemoteConfig(mapOf("kpi_web_custom" to """{"base":{"urlList":["$page"]}}"""))
            var started: String? = null
            var error: Int? = null
            var done: WebAnalysisSdk? = null

            // As TestController.doWebTest calls it: no url of its own, so one from the web settings.
            SdkResourcesController.repositoryProvider.webRepository.doWebAnalysis("test-1", null, ModeSdk.Manual, object : WebAnalysisListenerSdk {
                override fun onWebAnalysisStart(url: String) { started = url }
                override fun onWebAnalysisProgressChanged(progress: Double) {}
                override fun onWebAnalysisDone(webAnalysisSdk: WebAnalysisSdk) { done = webAnalysisSdk }
                override fun onError(errorCode: Int, errorText: String?) { error = errorCode }
            })
            awaitMain { started }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))

            assertEquals(page, started)
            assertEquals(SdkStatus.SDK_TIMEOUT.code, error)
            assertEquals(null, done)
        } finally {
            server.stop()
        }
    }
}
