/*
 * Drives ActivityRecognizedService the way Play services would. Each result is serialized into an
 * intent extra, the service is built, and it handles the intent under Robolectric. The test then
 * waits on the main looper until the mobility detector from the app's storage has dispatched the
 * expected activity. A recognition result and then a transition result are sent in turn. After
 * each one, both the last dispatched event and the detector's current data must match.
 */
package com.zalrobex.sdk.core.repository.kpi.mobility

import android.Manifest
import android.content.Intent
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.awaitMain
import com.zalrobex.weplansdk.getStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * An activity recognised by Play services becomes the mobility status that the SDK's KPIs read: the most
 * probable of a recognition result, and the activity entered of a transition result (what ActivityRecognitionManager requests).
 */
@RunWith(RobolectricTestRunner::class)
class ActivityRecognizedServiceTest {
    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()

    @Test
    fun aRecognisedActivityBecomesTheMobilityStatus() {
        // Granted before any intent is delivered.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        // This is the same detector instance that the SDK's KPIs get from storage.
        val mobility = app.getStorage().getMobilityStatusEventDetector()
        // A thread-safe list is used, since the detector's listener may append to it while the
        // test is polling.
        val seen = CopyOnWriteArrayList<DetectedActivityType>()
        mobility.addListener { seen += it }

        // the intents Play services delivers to the service's PendingIntent, most probable activity first
        val deliver = { result: SafeParcelable, extra: String, expected: DetectedActivityType ->
            val intent = Intent(app, ActivityRecognizedService::class.java)
            SafeParcelableSerializer.serializeToIntentExtra(result, intent, "com.google.android.location.internal.$extra")
            Robolectric.buildIntentService(ActivityRecognizedService::class.java, intent).create().handleIntent()
            awaitMain { seen.lastOrNull()?.takeIf { it == expected } }
            assertEquals(expected, seen.lastOrNull())
            assertEquals(expected, mobility.getCurrentData())
        }
        // The confidences are 80, 15 and 5. IN_VEHICLE is the most probable, so it is the expected
        // status.
        val activities = listOf(DetectedActivity(DetectedActivity.IN_VEHICLE, 80), DetectedActivity(DetectedActivity.STILL, 15), DetectedActivity(DetectedActivity.ON_BICYCLE, 5))
        deliver(ActivityRecognitionResult(activities, System.currentTimeMillis(), SystemClock.elapsedRealtime()), "EXTRA_ACTIVITY_RESULT", DetectedActivityType.IN_VEHICLE)
        // An ENTER transition into WALKING, timestamped with the elapsed-realtime clock in
        // nanoseconds.
        val entered = ActivityTransitionEvent(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_ENTER, SystemClock.elapsedRealtimeNanos())
        // This is delivered after the first result, so WALKING must replace IN_VEHICLE as the
        // latest status.
        deliver(ActivityTransitionResult(listOf(entered)), "EXTRA_ACTIVITY_TRANSITION_RESULT", DetectedActivityType.WALKING)
    }
}
