package com.zalrobex.sdk.core.repository.kpi.mobility

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.getStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** S20: an activity recognised by Play services (walking) becomes the mobility status that the SDK's KPIs read. */
@RunWith(RobolectricTestRunner::class)
class ActivityRecognizedServiceTest {
    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()

    @Test
    fun aRecognisedActivityBecomesTheMobilityStatus() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val mobility = app.getStorage().getMobilityStatusEventDetector()
        val seen = CopyOnWriteArrayList<DetectedActivityType>()
        mobility.addListener { seen += it }

        // the intent Play services delivers to the service's PendingIntent
        val result = ActivityRecognitionResult(listOf(DetectedActivity(DetectedActivity.WALKING, 90)), System.currentTimeMillis(), SystemClock.elapsedRealtime())
        val intent = Intent(app, ActivityRecognizedService::class.java)
        SafeParcelableSerializer.serializeToIntentExtra(result, intent, "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT")
        Robolectric.buildIntentService(ActivityRecognizedService::class.java, intent).create().handleIntent()

        for (step in 0 until 100) {
            if (DetectedActivityType.WALKING in seen) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        assertEquals(DetectedActivityType.WALKING, seen.lastOrNull())
        assertEquals(DetectedActivityType.WALKING, mobility.getCurrentData())
    }
}
