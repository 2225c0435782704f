package com.zalrobex.speedtest.start

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J1: the process starts through the manifest's Application, whose WorkManager configuration
 * builds the scheduler worker through Hilt's worker factory (the worker has no constructor that
 * WorkManager's default factory could call).
 */
@RunWith(RobolectricTestRunner::class)
class ProcessStartTest {
    @Test
    fun theApplicationGivesWorkManagerAFactoryThatBuildsTheSchedulerWorker() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("com.zalrobex.speedtest.SpeedTestApplication", app.javaClass.name)

        val factory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        val workerClass = Class.forName("com.zalrobex.speedtest.common.service.SchedulerWorker")
            .asSubclass(ListenableWorker::class.java)
        val worker = TestListenableWorkerBuilder.from(app, workerClass).setWorkerFactory(factory).build()
        assertEquals(workerClass, worker.javaClass)
    }
}
