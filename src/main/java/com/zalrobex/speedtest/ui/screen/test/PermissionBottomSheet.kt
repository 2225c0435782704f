/*
 * Shows a sheet that asks for a set of location permissions and reports the answer back. A
 * remembered requested flag marks that this sheet launched the request. An effect keyed on the
 * grant and rationale states reports to onClick only while that flag is set, then clears it, so
 * state changes from elsewhere are ignored. When navigateToAppSettings is set, the button opens
 * the app's system settings instead of launching a request.
 */
package com.zalrobex.speedtest.ui.screen.test

import android.app.Activity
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.common.util.openAppSettings

/**
 * Asks for location while show is true and the permissions are not all held. Once the user has
 * refused for good (navigateToAppSettings), the button opens the app's settings instead. The result
 * of a request goes to onClick; a refusal that can no longer be asked again goes to
 * updatePermissionDenied.
 */
@OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterial3Api::class)
@Composable
fun PermissionBottomSheet(
    show: Boolean,
    permissionsState: MultiplePermissionsState,
    navigateToAppSettings: Boolean,
    onDismiss: () -> Unit,
    onClick: (Boolean) -> Unit,
    updatePermissionDenied: () -> Unit
) {
    val context = LocalContext.current
    // Set just before a request is launched and cleared when the effect reports, so each request
    // is reported once.
    var requested by remember { mutableStateOf(false) }
    // Re-runs only when one of these two keys changes; a result that leaves both unchanged does
    // not run it, and requested stays set until one of them does change.
    LaunchedEffect(permissionsState.allPermissionsGranted, permissionsState.shouldShowRationale) {
        if (requested) {
            requested = false
            onClick(permissionsState.allPermissionsGranted)
            // A refusal after a request with no rationale to show means the system will not show
            // the dialog again, and updatePermissionDenied is told so.
            if (!permissionsState.allPermissionsGranted && !permissionsState.shouldShowRationale) {
                updatePermissionDenied()
            }
        }
    }
    // Hides itself once all permissions are held, even while show is still true.
    if (show && !permissionsState.allPermissionsGranted) {
        ModalBottomSheet(onDismissRequest = onDismiss) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // In settings mode requested stays false, so returning from settings never
                // triggers onClick; openAppSettings needs an Activity, and the safe cast skips the
                // call for any other context.
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        if (navigateToAppSettings) {
                            (context as? Activity)?.openAppSettings()
                        } else {
                            // Must be set before launching, so the effect that runs on the result
                            // sees it.
                            requested = true
                            permissionsState.launchMultiplePermissionRequest()
                        }
                    }
                ) {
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
