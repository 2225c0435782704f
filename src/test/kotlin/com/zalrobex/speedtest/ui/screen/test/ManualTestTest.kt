package com.zalrobex.speedtest.ui.screen.test

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.MainActivity
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.data.implementation.TestDataRepositoryImpl
import com.zalrobex.speedtest.di.DatabaseModule
import com.zalrobex.speedtest.domain.model.TestData
import com.zalrobex.speedtest.start.Start
import com.zalrobex.speedtest.start.StandIns
import com.zalrobex.weplansdk.runInStep
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/** A manual speed test (its ICMP ping needs the system's ping tool; not checked here) measured against the stand-in and stored in Room; the rating of the finished test handed to the SDK. */
@RunWith(RobolectricTestRunner::class)
class ManualTestTest {
    companion object {
        @BeforeClass @JvmStatic fun standIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    // a getter, not a field: the Compose compiler's stability flag of a field would load the
    // Application class (its MainScope) in @BeforeClass, before the main looper exists
    private val app get() = ApplicationProvider.getApplicationContext<SpeedTestApplication>()
    private val testData = TestDataRepositoryImpl(DatabaseModule.provideTestDataDao(DatabaseModule.provideAppDatabase(app)))

    private fun stored(): List<TestData> = runBlocking { testData.allTestData.first() }

    /** The test's transfers are real: the looper's clock runs in step with real time, up to two minutes. */
    private fun runUntil(condition: () -> Boolean) = runInStep(120_000, condition)

    @After fun framesAsBefore() = ShadowChoreographer.setPaused(false)

    /** The test screen's view model from the activity's Hilt factory: the one TestController, the app's repositories. */
    private fun testScreenModel(): TestViewModel {
        runBlocking { app.preferencesRepository.setTermsAccepted(true) }
        // each frame waits its delay on the looper's clock instead of moving the clock on: the
        // screen's endless animation would otherwise keep the main looper drawing without end
        ShadowChoreographer.setPaused(true)
        val activity = Start.launch(app).get() as MainActivity
        // a page load in a WebView does not run under Robolectric: the web part is switched off
        return ViewModelProvider(activity)[TestViewModel::class.java].apply { onWebCheckedChange(false) }
    }

    @Test
    fun aManualTestIsMeasuredFromRealTransfersAndStored() {
        testScreenModel().initTest()

        runUntil { stored().isNotEmpty() }
        val row = stored().single()
        assertEquals(ModeSdk.Manual, row.mode)
        // Mbps: above zero, and within the megabits the stand-in moved (each stage lasts over a second)
        assertTrue(row.throughputDownload!! > 0.0)
        assertTrue(row.throughputUpload!! > 0.0)
        assertTrue(row.throughputDownload!! <= StandIns.speedTest.downloadedBytes.get() * 8 / 1e6)
        assertTrue(row.throughputUpload!! <= StandIns.speedTest.uploadedBytes.get() * 8 / 1e6)
    }

    @Test
    fun theFinishedTestAsksForARatingThatGoesToTheSdk() {
        // the remote-config share of tests that ask for a rating (the app stores it): 1 = every test
        runBlocking { app.preferencesRepository.setTestRatingAppearance(1.0) }
        val model = testScreenModel()
        model.initTest()
        runUntil { model.testRatingVisible }
        assertTrue(model.testRatingVisible)

        // the SDK's score repository (SdkResourcesController) takes the rating of this test
        model.onRating(4)

        runUntil { model.isTestRated }
        assertTrue(model.isTestRated)
    }
}
