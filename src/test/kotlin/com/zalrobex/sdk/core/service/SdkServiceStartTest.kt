// Behind the credential check, the Enable command schedules the restart job and the job starts the SDK service; disabling stops it.
package com.zalrobex.sdk.core.service

import android.app.ActivityManager
import android.app.Application
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.broadcast.receiver.SdkReceiver
import com.zalrobex.weplansdk.WeplanSdk
import com.zalrobex.weplansdk.awaitMain
import com.zalrobex.weplansdk.prepareBehindTheCheck
import com.zalrobex.weplansdk.repositoryProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/**
 * Each test runs under Robolectric, so service starts and stops, scheduled jobs, the process list
 * and process kills are recorded by shadows, and the asserts read those records back.
 */
@RunWith(RobolectricTestRunner::class)
class SdkServiceStartTest {

    /**
     * The application context every call below uses; its shadow holds the queue of started and
     * stopped services that the asserts drain.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun enableCommandStartsTheSdkServiceInTheForeground() {
        app.prepareBehindTheCheck()
        // Binding creates the service, as Android does with BIND_AUTO_CREATE.
        val service = Robolectric.buildService(BackService::class.java).create().get()
        // Registering the created service's binder for this component makes any bind to
        // BackService reach this same instance, so its foreground notification can be read at the
        // end.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BackService::class.java), service.onBind(Intent()))

        SdkReceiver.initSdk(app)
        // initSdk must leave a job pending under this id before the job service is run by hand; a
        // null here means no restart job was scheduled.
        assertNotNull(awaitMain { app.getSystemService(JobScheduler::class.java).getPendingJob(270787) })

        // Calling onStartJob directly, with null parameters, takes the place of the scheduler
        // firing the job.
        Robolectric.buildService(StartSdkJobService::class.java).create().get().onStartJob(null)

        val started = awaitMain { shadowOf(app).nextStartedService }
        // Only the class name is compared, so the check holds whatever action or extras the start
        // intent carries.
        assertEquals(BackService::class.java.name, started?.component?.className)
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }

    @Test
    fun withoutTheEnabledFlagTheRestartJobStartsNothing() {
        app.prepareBehindTheCheck()
        // Saving sdk_enabled as false after the preparation leaves the check passed but the flag
        // off, so only the flag decides the outcome.
        app.repositoryProvider().getPreferenceStore().saveBooleanPreference("sdk_enabled", false)

        Robolectric.buildService(StartSdkJobService::class.java).create().get().onStartJob(null)

        // The assert holds only if no service start is recorded within the wait given to
        // awaitMain.
        assertNull(awaitMain(2_000) { shadowOf(app).nextStartedService })
    }

    @Test
    fun disableStopsTheRunningSdkService() {
        app.prepareBehindTheCheck()
        // the SDK's process runs (SdkLauncher looks for its process name)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(app.packageName + app.getString(R.string.service_name), 2, emptyArray())
        ))

        // the app bound it (Robolectric tells the connection of the unbinding with this name)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BackService::class.java), null)

        WeplanSdk.disable(app)

        val stopped = awaitMain { shadowOf(app).nextStoppedService }
        assertEquals(BackService::class.java.name, stopped?.component?.className)
        // Disabling must not also start a service, such as a restart of the one it stops.
        assertNull(shadowOf(app).nextStartedService)
        // Robolectric records process kills; this checks that the pid from Process.myPid() was
        // killed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        // The flag now reads false, the state under which the second test expects the restart job
        // to start nothing.
        assertEquals(false, WeplanSdk.isEnabled(app))
    }
}
