/*
 * Hosts the stats dashboard screen. On creation it inflates the layout and asks the embedded
 * DashboardStatsView to fill its tile grid. It also wires a logo tap to a one-shot animation and a
 * toast. Each time the screen resumes, it rewrites the legend text from the extra data currently
 * held by UserStatsManager. It then reflectively invokes a checkSdk(Context) method on WeplanSdk,
 * so both steps repeat on every return to the screen.
 */
package com.zalrobex.sdk.stats.view.dashboard

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.user.UserStatsManager
import com.zalrobex.sdk.stats.view.utils.animateOnce
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.WeplanSdk

class DashboardStatsActivity : AppCompatActivity() {

    private val dashboardStatsView by lazy {
        findViewById<DashboardStatsView>(R.id.dashboardView)
    }

    private val logo by lazy {
        findViewById<ImageView>(R.id.dashboardWeplanAnalyticsLogo)
    }

    private val optInStatus by lazy {
        findViewById<TextView>(R.id.optInStatus)
    }

    private val accountIdTextView by lazy {
        findViewById<TextView>(R.id.accountIdTextView)
    }

    private val sdkVersionTextView by lazy {
        findViewById<TextView>(R.id.sdkVersionTextView)
    }

    /**
     * Looks up checkSdk by its declared name and its single Context parameter, then invokes it
     * with this activity as the argument. Any failure is caught and logged, whether the method is
     * missing, access is refused or the call itself throws, so the screen keeps running.
     */
    private fun forceCheckSdk() {
        try {
            Logger.tag("BrokenSdk").info("Trying to check Sdk process")
            val method = WeplanSdk::class.java.getDeclaredMethod("checkSdk", Context::class.java)
            method.invoke(WeplanSdk::class.java, this)
            Logger.tag("BrokenSdk").info("Checking Sdk process")
        } catch (e: Exception) {
            Logger.tag("BrokenSdk").error(e, "Error calling WeplanSdk.checkSdk(context)")
        }
    }

    /**
     * Reads the extra data once, so all three labels come from the same snapshot. The opt-in flag
     * picks the active or inactive string, and the account id is formatted with toString.
     */
    private fun refreshLegend() {
        val extraData = UserStatsManager.currentExtraData

        optInStatus.text =
            getString(R.string.info_optin, getString(if (extraData.isOptIn) R.string.active else R.string.inactive))
        accountIdTextView.text =
            getString(R.string.info_user_id, extraData.weplanAccountId.toString())
        sdkVersionTextView.text =
            getString(R.string.info_sdk_version, "4.11.2")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dashboard_stats_activity)

        // Must come after setContentView, because the view is found lazily by id inside the layout
        // inflated there.
        dashboardStatsView.initStats()

        logo.setOnClickListener {
            logo.animateOnce()
            Toast.makeText(this, getString(R.string.dashboard_easter_egg), Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so an opt-in change made elsewhere shows up when the user comes
        // back to this screen.
        refreshLegend()
        forceCheckSdk()
    }
}
