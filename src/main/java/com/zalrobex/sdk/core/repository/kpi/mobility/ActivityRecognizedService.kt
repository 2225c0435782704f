/*
 * Receives activity-recognition intents and saves the detected activity as the current mobility
 * status. The intent is checked for two payloads: a recognition result, whose most probable
 * activity is used, and a transition result, whose last event becomes a DetectedActivity with
 * confidence 100. If both are present, the transition is saved second and so overrides the
 * recognition. Either path goes through updateMobilityStatus, which maps the type code and writes
 * it to the mobility repository.
 */
package com.zalrobex.sdk.core.repository.kpi.mobility

import android.app.IntentService
import android.content.Intent
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.InfoProviderHolder
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity

class ActivityRecognizedService: IntentService("LocatoramaActivityRecognizedService") {

    override fun onHandleIntent(intent: Intent?) {

        Logger.Log.info("Activity transition detected")
        // A null intent is only logged and then ignored.
        if (intent == null) return
        
        doAsync {
            if (ActivityRecognitionResult.hasResult(intent)) {
                val result = ActivityRecognitionResult.extractResult(intent)
                // listOfNotNull turns a null result into an empty list, so nothing is saved for
                // it.
                val mostProbableActivities = listOfNotNull(result?.mostProbableActivity)
                updateMobilityStatus(mostProbableActivities)
            }
            // The transition updates ActivityRecognitionManager requests: the activity last entered.
            ActivityTransitionResult.extractResult(intent)?.transitionEvents?.lastOrNull()?.let { updateMobilityStatus(listOf(DetectedActivity(it.activityType, 100))) }
        }
    }
    
    private fun updateMobilityStatus(list: List<DetectedActivity>) {
        // The listed activity (the most probable one) is saved; an empty list, including a missing result,
        // leaves the stored status unchanged.
        val latest = list.lastOrNull() ?: return
        
        // The numeric activity type from Play Services is mapped to the SDK's own
        // DetectedActivityType.
        val activity = DetectedActivityType.fromCode(latest.type)
        Logger.Log.info("Setting CurrentMobilityStatus to: $activity")

        // The repository is fetched through applicationContext on every call, not cached in the
        // service.
        InfoProviderHolder.getProvider(applicationContext)
            .getMobilityRepository()
            .save(activity)
    }
}
