/*
 * Registers the scheduler worker as one unique periodic job under a fixed name, so that calling
 * runScheduler again does not add a second copy.
 */
package com.zalrobex.speedtest.common.service

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.TimeUnit

class WorkManagerSchedulerRepositoryImpl(
    private val workManager: WorkManager
) : WorkManagerSchedulerRepository {

    override fun runScheduler() {
        Logger.Log.debug("SchedulerWorker - runScheduler")
        // The request asks for a one-minute repeat interval.
        val schedulerWorker = PeriodicWorkRequest.Builder(SchedulerWorker::class.java, 1, TimeUnit.MINUTES)
            .build()
        Logger.Log.debug("SchedulerWorker - builder")
        // KEEP leaves an already enqueued job with this name untouched and drops the new request.
        workManager.enqueueUniquePeriodicWork(
            SchedulerWorker.SCHEDULER_WORKER_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            schedulerWorker
        )
        Logger.Log.debug("SchedulerWorker - enqueue")
    }
}
