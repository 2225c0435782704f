/*
 * Tracks the device's current mobility status and registers with Google Play Services activity
 * recognition, so that transitions are delivered to ActivityRecognizedService through a
 * PendingIntent. init must run first: it resets the status to UNINITIALIZED and, only when the
 * activity recognition permission is granted, subscribes to transitions into each moving type.
 * Every status change is kept in memory, written to preferences on a background task and pushed to
 * each registered SessionObserver.
 */
package com.zalrobex.weplansdk

import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.kpi.mobility.ActivityRecognizedService
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger

class ActivityRecognitionManager(
    private val context: Context,
    private val preferences: PreferenceStore
) : SessionManager {

    companion object

    /**
     * Defaults to every moving type (those Play Services reports transitions for), requesting a transition into each activity.
     */
    private fun createActivityRequest(activityType: List<DetectedActivityType> = DetectedActivityType.movingTypes): ActivityTransitionRequest {
        // Each type becomes one transition entry, so a list of three types yields a request with
        // three entries.
        return ActivityTransitionRequest(activityType.map {
            ActivityTransition.Builder()
                .setActivityType(it.code)
                // 0 = transition into the activity
                .setActivityTransition(0)
                .build()
        })
    }

    /**
     * Latest status set through updateStatus; it is null only until init or the first update.
     */
    private var mobilityStatus: DetectedActivityType? = null

    private val listeners = ArrayList<SessionObserver>()

    override fun removeListener(listener: SessionObserver) {
        listeners.remove(listener)
    }

    override fun addListener(listener: SessionObserver) {
        listeners.add(listener)
    }

    override fun updateStatus(status: DetectedActivityType) {
        Logger.tag("MobilityStatus").info("Set MobilityStatus to ${status.label} (${status.code})")
        mobilityStatus = status
        // Persistence runs off the calling thread, so the listeners below may be notified before
        // both preferences are written.
        doAsync {
            preferences.saveIntPreference("LatestMobilitySdkStatus", status.code)
            preferences.saveStringPreference("LatestMobilitySdkStatusName", status.label)
        }
        listeners.forEach {
            it.onChanged(status)
        }
    }

    override fun init() {
        Logger.tag("MobilityStatus").info("Init ActivityRecognitionManager")
        // The reset comes before the permission check, so without the permission the status stays
        // UNINITIALIZED until something else calls updateStatus.
        updateStatus(DetectedActivityType.UNINITIALIZED)

        if (PermissionChecker.isGranted(context, SdkPermission.ACTIVITY_RECOGNITION)) {
            try {
                val intent = Intent(context, ActivityRecognizedService::class.java)
                val pendingCallbackIntent = PendingIntent.getService(context, 777, intent, context.getPendingIntentFlag())
                ActivityRecognition.getClient(context)
                    .requestActivityTransitionUpdates(createActivityRequest(), pendingCallbackIntent)
            } catch (e: Exception) {
                // Any failure during registration is only logged, and the status already set to
                // UNINITIALIZED is left as it is.
                Logger.error(e, "Error initializing ActivityRecognitionClient")
            }
        }
    }
}
