/*
 * Sets up the application and gives WorkManager a worker factory backed by Hilt. After setting SDK
 * credentials, onCreate branches on whether it runs in the SDK data process. In that process it
 * registers two snapshot listeners: one forwards KPI sync stats to analytics, and the other
 * reports cell data to analytics at most once a day through notifySdkCellDataSnapshot. Both
 * branches create the crash manager wrapper. The daily throttle keeps its last report time in
 * memory. It loads that time from preferences on first use and saves each new time back
 * asynchronously on applicationScope.
 */
package com.zalrobex.speedtest

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.sync.KpiSyncInfoStat
import com.zalrobex.sdk.stats.domain.sync.SdkKpiStat
import com.zalrobex.sdk.stats.listener.SnapshotListener
import com.zalrobex.sdk.stats.listener.SnapshotListenerController
import com.zalrobex.speedtest.common.util.isSdkDataProcess
import com.zalrobex.speedtest.common.util.setSdkCredentials
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import com.zalrobex.speedtest.sdk.SdkCrashManagerWrapper
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.WeplanSdk
import dagger.hilt.android.HiltAndroidApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import kotlin.math.max

@HiltAndroidApp
class SpeedTestApplication : Hilt_SpeedTestApplication(), Configuration.Provider {

    companion object {
        // Scope for work that is started from the application
        var applicationScope: CoroutineScope = MainScope()
    }

    // Last time SDK cell data was reported
    private var lastSdkReceivedDate: WeplanDate? = null

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var preferencesRepository: PreferencesRepository

    @Inject
    lateinit var analyticsRepository: FirebaseAnalyticsRepository

    private var sdkCrashManager: SdkCrashManagerWrapper? = null

    /**
     * Workers are built through the injected Hilt factory, so their constructors can take injected
     * dependencies.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        // Hilt does its field injection in super.onCreate, so the injected repositories below are
        // usable only after this call.
        super.onCreate()
        setSdkCredentials()

        // Snapshot listeners exist only in the SDK data process; crash forwarding registers in the host process.
        if (isSdkDataProcess()) {
            sdkCrashManager = SdkCrashManagerWrapper(this@SpeedTestApplication)

            // Register listener for SDK cell data snapshots
            SnapshotListenerController.addListener(object : SnapshotListener<NetworkCellStat> {
                override fun onSnapshotReceived(stat: NetworkCellStat) = notifySdkCellDataSnapshot()
                override fun getClazz() = NetworkCellStat::class.java
            })

            SnapshotListenerController.addListener(object :
                SnapshotListener<KpiSyncInfoStat> {
                override fun onSnapshotReceived(stat: KpiSyncInfoStat) {
                    analyticsRepository.logSyncKpiEvent(stat)
                }

                override fun getClazz() = KpiSyncInfoStat::class.java
            })
        } else {
            WeplanSdk.isSdkProcess(this)
            // The SDK's crash reports reach this (host) process's HostReceiver, so its listener is here
            sdkCrashManager = SdkCrashManagerWrapper(this@SpeedTestApplication)
        }
    }

    // Function to notify SDK CellData updated, at most once a day
    private fun notifySdkCellDataSnapshot() {
        Logger.Log.info("SDK notifySdkCellDataSnapshot")
        // The stored time is cached after the first call, so preferences are read at most once per
        // process.
        val lastSdkDate = lastSdkReceivedDate ?:
        run { // Loaded from preferences the first time
            // A negative stored value becomes 0, the epoch, so the one-day check below passes and
            // the first snapshot is reported.
            WeplanDate(max(0L, preferencesRepository.getLastSdkReceived()))
                .also {
                    lastSdkReceivedDate = it
                }
        }

        // For example, if the last report was at 10:00, a snapshot at 09:00 the next day is
        // skipped and one at 10:01 is reported.
        if (lastSdkDate.plusDays(1).isBeforeNow()) {
            Logger.Log.info("Notify Firebase: SDK Data Generated")
            analyticsRepository.logSdkDataGenerated(SdkKpiStat.CellData)

            // The in-memory date is updated right away, so snapshots that arrive before the
            // preference write finishes are still throttled; the write itself runs on
            // applicationScope, a MainScope.
            WeplanDateUtils.now().also {
                lastSdkReceivedDate = it
                applicationScope.launch {
                    preferencesRepository.setLastSdkReceived(it.millis)
                }
            }
        }
    }
}
