/*
 * Checks whether the device location settings allow a high-accuracy request and, if they don't,
 * asks the user to change them through the system resolution screen. EnableLocationDialog
 * registers an IntentSender launcher and, on first composition, calls checkLocationSetting. A
 * resolvable failure is wrapped in an IntentSenderRequest and launched. The launcher's result
 * reaches enabled as true only for RESULT_OK. When the settings already pass, enabled is not
 * called.
 */
package com.zalrobex.speedtest.ui.shared.dialog

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.IntentSender
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task

@Composable
fun EnableLocationDialog(enabled: HandleEnable) {
    val context = LocalContext.current

    // The launcher is registered during composition so that it exists before the effect launches
    // it.
    val locationResultRequest = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()) {
        if (it.resultCode == RESULT_OK) {
            enabled(true)
        } else {
            // Any result code other than RESULT_OK, including the user backing out of the screen,
            // reports false.
            enabled(false)
        }
    }

    // Runs once when this function enters the composition, starting a single settings check.
    LaunchedEffect(Unit) {
        checkLocationSetting(
            context = context,
            onDisabled = { request ->
                locationResultRequest.launch(request)
            },
            onEnabled = {

            }
        )
    }
}


fun checkLocationSetting(
    context: Context,
    onDisabled: (IntentSenderRequest) -> Unit,
    onEnabled: () -> Unit
) {
    // The settings check is made against this request, so its one-second interval and
    // high-accuracy priority set what the device settings must allow.
    val locationRequest: LocationRequest = LocationRequest.Builder(1000L)
        .setMinUpdateIntervalMillis(1000L)
        .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
        .build()

    val client: SettingsClient = LocationServices.getSettingsClient(context)
    val builder: LocationSettingsRequest.Builder =
        LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

    // The check runs asynchronously, and either the success listener or the failure listener runs
    // when it completes.
    val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

    task.addOnSuccessListener {
        onEnabled()
    }

    task.addOnFailureListener { e ->
        if (e is ResolvableApiException) {
            try {
                // The exception's resolution is wrapped so that the Activity Result launcher can
                // start it.
                val request = IntentSenderRequest.Builder(e.resolution)
                    .build()
                onDisabled(request)
            } catch (sendEx: IntentSender.SendIntentException) {
                // Ignore the error.
            }
        }
    }
}
