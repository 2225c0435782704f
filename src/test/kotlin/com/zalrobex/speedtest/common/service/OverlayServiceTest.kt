package com.zalrobex.speedtest.common.service

import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.data.implementation.TestDataRepositoryImpl
import com.zalrobex.speedtest.di.DatabaseModule
import com.zalrobex.speedtest.start.StandIns
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import com.zalrobex.weplansdk.runInStep
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The overlay service shows its panel in an overlay window under its notification; the panel's quick test is stored. */
@RunWith(RobolectricTestRunner::class)
class OverlayServiceTest {
    companion object {
        @BeforeClass @JvmStatic fun standIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()
    /**
     * Reads the same database the app writes its test results to, built through the app's database
     * module.
     */
    private val testData = TestDataRepositoryImpl(DatabaseModule.provideTestDataDao(DatabaseModule.provideAppDatabase(app)))

    /**
     * Unpausing after each test keeps the paused Choreographer from carrying over to later tests.
     */
    @After fun framesAsBefore() = ShadowChoreographer.setPaused(false)

    @Test
    fun theOverlayOpensItsWindowAndItsQuickTestIsStored() {
        // each frame waits its delay on the looper's clock instead of moving the clock on: the
        // panel's endless animation would otherwise keep the main looper drawing without end
        ShadowChoreographer.setPaused(true)
        OverlayService.showOverlay(app)
        // showOverlay only requests the service; Robolectric records the intent, and the service
        // is built from it by hand below.
        val started = shadowOf(app).nextStartedService
        assertEquals(OverlayService::class.java.name, started.component!!.className)
        // Runs create, then onStartCommand with flags 0 and start id 1.
        val controller = Robolectric.buildService(OverlayService::class.java, started).create().startCommand(0, 1)
        val service = controller.get()

        assertTrue(OverlayService.isOpen)
        assertEquals(app.getString(R.string.overlay_service), shadowOf(shadowOf(service).lastForegroundNotification).contentTitle.toString())
        // The window manager shadow lists the views added to it, and the panel must be among them
        // as a ComposeView.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java)).views
        assertTrue(windows.any { it is ComposeView })

        // the panel's start button
        service.viewModel.onRunTest()

        // Waits up to 120 s for a stored row; first() takes the current list emitted by the flow.
        runInStep(120_000) { runBlocking { testData.allTestData.first() }.isNotEmpty() }
        // single fails unless the quick test stored exactly one row.
        val row = runBlocking { testData.allTestData.first() }.single()
        assertEquals(ModeSdk.Manual, row.mode)
        assertTrue(row.throughputDownload!! > 0.0)

        controller.destroy()
        assertFalse(OverlayService.isOpen)
    }
}
