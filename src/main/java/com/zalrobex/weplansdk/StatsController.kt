/*
 * Singleton that adds stats to an SdkStats built once with a fixed set of converters, logs SDK
 * messages and reports crashes. initialize stores the context, keeps the SIM manager as the
 * session controller, and sets up SdkStats with a callback that starts the manager and reads the
 * data subscription's account data. Until initialize runs, getState returns null.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.SdkStats
import com.zalrobex.sdk.stats.domain.log.SdkLog
import com.zalrobex.sdk.stats.domain.user.AccountData
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.logger.Logger

internal object StatsController : HostAppNotifier {

    /**
     * Stays null until initialize has set sessionController.
     */
    override fun getState(): SubscriptionSet? = sessionController?.getSession()

    private val sdkStats: SdkStats

    /**
     * Only a ConnectionSnapshot that is not a data subscription is dropped, with an info log;
     * every other value goes to sdkStats.
     */
    fun addStat(data: Any) {
        if (data is ConnectionSnapshot && !data.isDataSubscription()) {
            Logger.Log.info("Not saving CellData voice only stat")
            return
        }

        sdkStats.add(data)
    }

    private var context: Context? = null
    private var sessionController: SessionController? = null

    /**
     * The same manager instance serves as sessionController and is captured by the extra-data
     * callback, which calls start each time it runs.
     */
    fun initialize(context: Context) {
        this.context = context
        val manager = context.createSimManager()
        this.sessionController = manager
        SdkStats.init(
            context = context,
            getCurrentExtraData = {
                manager.start()
                manager.getSession().dataSubscriptionOrDefault.toAccountData()
            }
        )
    }

    /**
     * Wraps the arguments in an SdkLog. Without extra data it uses AccountData.FakeExtraData, and
     * the SDK version name is fixed.
     */
    fun log(text: String, t: Throwable?, extraData: AccountExtraDataReadable?) {
        sdkStats.log(object : SdkLog {
            override val message: String
                get() = text
            override val exception: Throwable?
                get() = t
            override val accountExtraData: AccountData
                get() = extraData?.toAccountData() ?: AccountData.FakeExtraData
            override val sdkVersionName: String
                get() = "4.11.2"
        })
    }

    /**
     * Only calls that carry a throwable do anything: the message is logged and the crash is
     * reported with the set's data subscription, or null when no set is given.
     */
    override fun notifyHostApp(message: String, t: Throwable?, subscriptionSet: SubscriptionSet?) {
        if (t != null) {
            Logger.Log.info(message)
            CrashReporter.reportCrash(t, subscriptionSet?.dataSubscriptionOrDefault)
        }
    }

    /**
     * The getters read the receiver on each access instead of copying its values.
     */
    private fun AccountExtraDataReadable.toAccountData(): AccountData {
        return object : AccountData {
            override val relationLinePlanId: String
                get() = this@toAccountData.relationLinePlanId

            override val weplanAccountId: String
                get() = this@toAccountData.weplanAccountId

        }
    }

    /**
     * Runs on the object's first access and assigns sdkStats once; each register call adds one
     * converter before build.
     */
    init {
        sdkStats = SdkStats.Builder()
            .register(GlobalDataUsageStatConverter())
            .register(ThroughputStatConverter())
            .register(CoverageTimeStatConverter())
            .register(ScreenStat2())
            .register(PingStatConverter())
            .register(CallStatConverter())
            .register(CellStatConverter())
            .register(IndoorStatConverter())
            .register(SimServiceStateConverter())
            .register(VideoStatConverter())
            .register(WebStatConverter())
            .register(SpeedTestStatConverter())
            .register(KpiSyncInfoConverter())
            .build()
    }

}
