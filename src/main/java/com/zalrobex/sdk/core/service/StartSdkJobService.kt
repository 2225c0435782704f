/*
 * Schedules and runs a JobScheduler job that restarts the SDK. scheduleRestart, on Lollipop and
 * above, hands the application context to an async task. That task cancels and reschedules the job
 * under one fixed id, persisted across reboots, needing any network and not needing charging. The
 * job repeats at restartInterval only when background location is granted or the stored policy
 * allows all; otherwise it runs once. When the job runs, onStartJob checks canInitSdk on a
 * background thread, then on the UI thread either initializes the SDK or finishes the job at once.
 */
package com.zalrobex.sdk.core.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.InitPolicyStorage
import com.zalrobex.weplansdk.SdkInitializer2
import com.zalrobex.weplansdk.SdkLauncher
import com.zalrobex.weplansdk.StatsController
import java.util.concurrent.Future

class StartSdkJobService : JobService() {
    companion object {
        // 2 hours on Android R and above, 3 hours otherwise
        private val restartInterval = if(OSVersionUtils.isGreaterOrEqualThanR()) 7200000L else 10800000L

        private fun scheduleJobAsync(context: Context): Future<Unit> = doAsync {
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            // Cancelling the same id before scheduling replaces any earlier job, so repeated calls
            // leave at most one pending job.
            jobScheduler.cancel(270787)

            Logger.info("Initialize RestartSdkJobService")
            JobInfo.Builder(270787, ComponentName(context, StartSdkJobService::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setRequiresCharging(false)
                .apply {

                    // Without either condition setPeriodic is skipped, so the job runs a single
                    // time once a network is available.
                    if (context.isPermissionAvailable().ofBackgroundLocation() ||
                        InitPolicyStorage(context).isLocationPolicyAllowAll()
                    ) {
                        setPeriodic(restartInterval)
                    }
                }.build()
                .let { jobScheduler.schedule(it) }

        }

        fun scheduleRestart(context: Context) {
            try {
                if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
                    val appContext = context.applicationContext
                    scheduleJobAsync(appContext)

                    // Below Oreo the SDK is also started directly, in addition to the scheduled
                    // job.
                    if(!OSVersionUtils.isGreaterOrEqualThanOreo()) {
                        SdkInitializer2(appContext).start()
                    }
                }
            } catch (e: Exception) {
                // Catches only exceptions thrown in this call, not failures inside the async
                // scheduling task, and reports them to the host app instead of propagating them.
                StatsController.notifyHostApp("Error scheduling Sdk Restart", e)
            }
        }
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        // canInitSdk is evaluated off the main thread. Initialization and jobFinished then run on
        // the UI thread.
        doAsync {
            val canStart = SdkLauncher.canInitSdk(this@StartSdkJobService, true)
            uiThread {
                if (canStart) {
                    Logger.info("Restarting SDK through JobService")
                    val initializer = SdkInitializer2(applicationContext)
                    initializer.initialize {
                        jobFinished(params, false)
                    }
                } else {
                    jobFinished(params, false)
                    Logger.info("NOT Restarting SDK through JobService")
                }
            }
        }
        // True tells the system work continues after return. Both branches later call jobFinished
        // with no reschedule.
        return true
    }

    /**
     * Returning true asks the system to reschedule the job if it is stopped before jobFinished is
     * called.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return true
    }
}
