/*
 * Asks for background location and starts the scheduler once the permission is held. Below Android
 * 10 it only calls runScheduler each time visible turns true. From Android 10 on, an effect keyed
 * on visible and the permission status either starts the scheduler or calls onShow. The sheet is
 * drawn only while visible and the permission is missing. The permission callback reports every
 * answer and also dismisses on refusal.
 */
package com.zalrobex.speedtest.ui.screen.scheduler

import android.Manifest
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.zalrobex.speedtest.R

/**
 * Asks for background location so scheduled tests may run. While it shows, onShow hides the
 * scheduler's button; the answer goes to onBackgroundLocationRequest. Once the permission is held
 * the scheduler is started; a refusal or "not now" calls onDismiss, which brings the button back.
 * Below Android 10 there is no such permission to ask for.
 */
@OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterial3Api::class)
@Composable
fun BackgroundBottomSheet(
    visible: Boolean,
    onShow: () -> Unit,
    onDismiss: () -> Unit,
    runScheduler: () -> Unit,
    onBackgroundLocationRequest: (Boolean) -> Unit
) {
    // Background location became a separate runtime permission in Android 10 (Q), so below it the
    // early return skips the permission state and never draws a sheet.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        // Keyed on visible, so the scheduler runs each time visible becomes true, not on every
        // recomposition.
        LaunchedEffect(visible) {
            if (visible) runScheduler()
        }
        return
    }
    // Called with the user's answer after launchPermissionRequest; a refusal also goes to
    // onDismiss, so the caller can drop visible.
    val permissionState = rememberPermissionState(Manifest.permission.ACCESS_BACKGROUND_LOCATION) { granted ->
        onBackgroundLocationRequest(granted)
        if (!granted) onDismiss()
    }
    // Also re-keyed on the status, so a grant while visible starts the scheduler without another
    // tap: with visible true and no permission it calls onShow, then a grant changes the key and
    // the effect calls runScheduler.
    LaunchedEffect(visible, permissionState.status) {
        if (visible && permissionState.status.isGranted) {
            runScheduler()
        } else if (visible) {
            onShow()
        }
    }
    // Same condition under which the effect calls onShow, so the sheet disappears as soon as the
    // permission is granted.
    if (visible && !permissionState.status.isGranted) {
        // Swiping the sheet away or tapping outside it calls onDismiss, just like the text button.
        ModalBottomSheet(onDismissRequest = onDismiss) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Button(modifier = Modifier.fillMaxWidth(), onClick = { permissionState.launchPermissionRequest() }) {
                    Text(text = stringResource(id = R.string.permission_request))
                }
                TextButton(modifier = Modifier.fillMaxWidth(), onClick = onDismiss) {
                    Text(
                        color = MaterialTheme.colorScheme.primary,
                        text = stringResource(id = R.string.permission_bottom_sheet_deny_button),
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
        }
    }
}
