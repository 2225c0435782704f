/*
 * Runs one background pass of scheduled speed tests and reports the result to WorkManager. It
 * checks the background location grant first, then skips the pass if a test is already running.
 * Otherwise it reads the last run time and configured frequency of the ping, network speed and web
 * browsing tests from preferences. It turns each pair into a due-or-not flag and hands the three
 * flags to the test controller in automatic mode.
 */
package com.zalrobex.speedtest.common.service

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.common.controller.TestController
import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SchedulerWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val preferencesRepository: PreferencesRepository,
    private val testController: TestController
) : CoroutineWorker(context, workerParams) {

    /**
     * Every handled path ends in Result.success; only an exception thrown inside the block yields
     * Result.failure.
     */
    override suspend fun doWork(): Result {
        // The preference reads and the controller call happen on the IO dispatcher, not on the
        // worker's default context.
        return withContext(Dispatchers.IO) {
            Logger.Log.debug("SchedulerWorker - doWork")
            try {
                // A missing grant ends the pass as a success with nothing run, so WorkManager does
                // not record the pass as failed.
                if (isFineLocationBackgroundAllowed().not()) {
                    Logger.Log.debug("SchedulerWorker - NOT granted")
                    return@withContext Result.success()
                }
                Logger.Log.debug("SchedulerWorker - granted")
                Logger.Log.debug("SchedulerWorker - waiting running test")
                // No wait happens here: if a test is already running, the pass starts nothing and
                // still returns success.
                if (testController.testRunning.not()) {
                    Logger.Log.debug("SchedulerWorker - start background test")
                    val timeSinceLastPing = preferencesRepository.getSchedulerLastPing()
                    val timeSinceLastNetworkSpeed = preferencesRepository.getSchedulerLastNetworkSpeed()
                    val timeSinceLastWebBrowsing = preferencesRepository.getSchedulerLastWebBrowsing()

                    // Each value is a Boolean saying whether that test is due, not a frequency.
                    val pingFrequency = checkLastTestPeriod(timeSinceLastPing, preferencesRepository.getPingFrequency())
                    val networkFrequency = checkLastTestPeriod(timeSinceLastNetworkSpeed, preferencesRepository.getNetworkSpeedFrequency())
                    val webBrowsingFrequency = checkLastTestPeriod(timeSinceLastWebBrowsing, preferencesRepository.getWebBrowsingFrequency())

                    Logger.Log.debug("SchedulerWorker - ping = $pingFrequency, network = $networkFrequency, web = $webBrowsingFrequency")

                    // The flags go in network, ping, web order, unlike the order they were
                    // computed in, and the completion callback is left empty.
                    testController.doTest(
                        networkFrequency,
                        pingFrequency,
                        webBrowsingFrequency,
                        ModeSdk.Auto
                    ) {}
                }
                return@withContext Result.success()
            } catch (e: Exception) {
                Logger.Log.debug("SchedulerWorker - Error ${e.message}")
                // Any exception from the preferences or the controller is logged by message only
                // and turns the pass into a failure.
                return@withContext Result.failure()
            }
        }
    }

    /**
     * Returns true once the last run time plus the frequency's interval lies in the past; NONE is
     * never due.
     */
    private fun checkLastTestPeriod(date: WeplanDate, schedulerFrequency: SchedulerFrequency): Boolean {
        return when (schedulerFrequency) {
            // The hourly window is shortened by 5 minutes, so a test last run at 10:00 counts as
            // due from 10:55.
            SchedulerFrequency.HOURLY -> date.toLocalDate().plusHours(1).minusMinutes(5).isBeforeNow
            SchedulerFrequency.DAILY -> date.toLocalDate().plusDays(1).isBeforeNow
            SchedulerFrequency.WEEKLY -> date.toLocalDate().plusWeeks(1).isBeforeNow
            SchedulerFrequency.MONTHLY -> date.toLocalDate().plusMonths(1).isBeforeNow
            SchedulerFrequency.NONE -> false
        }
    }

    // Background location only needs a runtime grant from Android 10 on
    private fun isFineLocationBackgroundAllowed(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }


    companion object {
        const val SCHEDULER_WORKER_NAME = "schedulerWorker"
    }

}
