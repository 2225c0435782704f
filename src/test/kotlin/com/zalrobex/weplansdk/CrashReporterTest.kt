package com.zalrobex.weplansdk

import androidx.test.core.app.ApplicationProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalrobex.sdk.core.SdkCrashManager
import com.zalrobex.sdk.core.SdkCrashReport
import com.zalrobex.sdk.core.service.BackService
import com.zalrobex.speedtest.SpeedTestApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** An SDK crash report reaches the host's crash listener; the app hands it to Crashlytics. */
@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()
    // the SDK service's start installs CrashReporter's process-wide handler; it is put back after each test
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restoreTheHandler() = Thread.setDefaultUncaughtExceptionHandler(handler)

    /** The SDK's service starts (and registers the crash reporter); then a crash is reported as StatsController does. */
    private fun sdkCrashes() {
        Robolectric.buildService(BackService::class.java).create()
        CrashReporter.reportCrash(IllegalStateException("sdk failure"), null)
    }

    @Test
    fun aReportedCrashReachesTheHostsListener() {
        // the SDK's own errors of this process may be reported too: this test's crash is looked for among them
        val received = java.util.Collections.synchronizedList(mutableListOf<SdkCrashReport>())
        val listener: (SdkCrashReport) -> Unit = { received += it }
        SdkCrashManager.addCrashReportListener(listener)
        try {
            sdkCrashes()

            awaitMain(30_000) { received.any { it.exception.message.orEmpty().contains("sdk failure") }.takeIf { it } }
            assertTrue(received.any { it.exception.message.orEmpty().contains("sdk failure") })
        } finally {
            SdkCrashManager.removeCrashReportListener(listener)
        }
    }

    @Test
    fun theAppRecordsAnSdkCrashInCrashlytics() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        val before = crashlytics.recordedExceptions.size

        sdkCrashes()

        awaitMain(30_000) { crashlytics.recordedExceptions.drop(before).any { it.message.orEmpty().contains("sdk failure") }.takeIf { it } }
        assertTrue(crashlytics.recordedExceptions.drop(before).any { it.message.orEmpty().contains("sdk failure") })
        assertEquals("4.11.2", crashlytics.customKeys["sdkVersionName"])
    }
}
