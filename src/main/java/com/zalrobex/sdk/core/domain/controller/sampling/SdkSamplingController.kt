package com.zalrobex.sdk.core.domain.controller.sampling

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.zalrobex.utils.logger.Logger

/**
 * Sampling through the JobScheduler instead of the SDK service: schedules the hourly
 * SyncJobService ("Triggering Hourly Alarm"), replacing any earlier schedule of it.
 */
object SdkSamplingController {
    private const val JOB_ID = 270788
    private const val INTERVAL_MILLIS = 3600000L
    private const val SYNC_JOB_SERVICE = "com.zalrobex.sdk.core.service.SyncJobService"

    fun start(context: Context) {
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.cancel(JOB_ID)
        Logger.info("Scheduling SyncJobService sampling")
        JobInfo.Builder(JOB_ID, ComponentName(context, SYNC_JOB_SERVICE))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPersisted(true)
            .setPeriodic(INTERVAL_MILLIS)
            .build()
            .let { jobScheduler.schedule(it) }
    }
}
