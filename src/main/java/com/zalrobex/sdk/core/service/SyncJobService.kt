/*
 * Starts the sync controller's data sync with false when the job runs. It returns false, so the
 * system treats the job as finished at once.
 */
package com.zalrobex.sdk.core.service

import android.app.job.JobParameters
import android.app.job.JobService
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.repositoryProvider

class SyncJobService : JobService() {
    companion object {}

    override fun onStartJob(params: JobParameters?): Boolean {
        Logger.info("Triggering Hourly Alarm")

        applicationContext.repositoryProvider().getSyncController().syncData(false)
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return false
    }
}
