/*
 * Shows the screenshot of one stored web stat, with its URL as the toolbar title. The companion
 * builds the launching intent, which carries only the stat's id. onCreate reads that id back,
 * looks the record up in the repository on a background thread, and then fills the views on the UI
 * thread. The layout must be set before the lazily found views are first touched.
 */
package com.zalrobex.sdk.stats.view.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.domain.web.WebStatsRepository
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread

class ScreenshotActivity : AppCompatActivity() {

    private val webStatRepository: WebStatsRepository<WebStatInfo> by lazy { getRepositoryStatsProvider().webStatsRepository }

    /**
     * Both lookups resolve on first access, which only happens after setContentView has run, so
     * they find views in the inflated layout.
     */
    internal val toolbar by lazy { findViewById<Toolbar>(R.id.snapshotToolbar) }
    internal val screenshot by lazy { findViewById<ImageView>(R.id.snapshot) }

    companion object {

        private const val KEY_WEB_STATS_ID = "webStatsId"

        fun getIntent(context: Context, webStatInfo: WebStatInfo) = Intent(context, ScreenshotActivity::class.java)
            .apply {

                putExtra(KEY_WEB_STATS_ID, webStatInfo.id)
            }
    }

    /**
     * An intent without the extra yields -1, and getById receives that value unchanged, so its
     * result for -1 decides what is shown.
     */
    private fun getWebStatInfo(intent: Intent): WebStatInfo? = intent.getIntExtra(KEY_WEB_STATS_ID, -1)
        .let {

            webStatRepository.getById(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.screenshot_activity)

        doAsync {

            val webStatInfo = getWebStatInfo(intent)

            uiThread {

                // When no record is found, nothing is set and the toolbar and image stay empty.
                webStatInfo
                    ?.let {

                        toolbar.title = it.url

                        screenshot.setImageBitmap(it.snapshot)

                    }

            }

        }
    }
}
