/*
 * Builds the overlay settings screen, which asks for coarse and fine location through a bottom
 * sheet and controls the overlay with a switch card. Once both location permissions are granted,
 * it shows the location-enable dialog and tells the view model to call enableSdk and
 * onLocationGrant. The switch takes its checked state from OverlayService.isOpen. Turning it on
 * opens the system overlay-permission page if drawing over other apps is not yet allowed, and then
 * passes the new value to the view model. The view model's permissionsDenied flow decides whether
 * the bottom sheet sends the user to app settings.
 */
package com.zalrobex.speedtest.ui.screen.overlay

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.common.service.OverlayService
import com.zalrobex.speedtest.ui.screen.test.PermissionBottomSheet
import com.zalrobex.speedtest.ui.shared.bar.TopBar
import com.zalrobex.speedtest.ui.shared.dialog.EnableLocationDialog

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun OverlayScreen(viewModel: OverlayScreenViewModel, onNavIconClick: () -> Unit) {

    val context = LocalContext.current

    // Starts true so the permission sheet appears on first composition; only the sheet's onDismiss
    // sets it false, and the value lives only as long as this composable stays in composition.
    var permissionDialogVisible by remember {
        mutableStateOf(true)
    }
    val permissionsState = rememberMultiplePermissionsState(
        listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    )
    // Composed on every recomposition while both permissions are held, so the dialog stays up; the
    // Unit-keyed effect calls enableSdk once each time this branch enters composition, for example
    // again if a permission is revoked and later re-granted.
    if (permissionsState.allPermissionsGranted) {
        EnableLocationDialog {

        }
        LaunchedEffect(Unit) {
            viewModel.enableSdk()
        }
    }

    // Keyed on the grant flag, so it reruns on every change of that flag and calls onLocationGrant
    // on each change to granted, including the first frame if both were already granted; at that
    // moment both this effect and enableSdk run.
    LaunchedEffect(permissionsState.allPermissionsGranted) {
        if (permissionsState.allPermissionsGranted) {
            viewModel.onLocationGrant()
        }
    }

    Scaffold(
        topBar = {
            TopBar(stringResource(id = R.string.title_activity_overlay), onNavIconClick)
        }
    ) { paddingValues ->
        val permissionsDenied by viewModel.permissionsDenied.collectAsState(false)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
        ) {

            // The checked value is read straight from OverlayService.isOpen rather than from local
            // Compose state.
            SwitchRow(backgroundColor = MaterialTheme.colorScheme.surfaceVariant,
                label = stringResource(R.string.show_overlay),
                icon = Icons.Default.Layers,
                checked = OverlayService.isOpen,
                onCheckedChange = { isActive ->
                    if (isActive) {
                        val intent =
                            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                        // The settings page only opens when the app cannot draw overlays yet;
                        // viewModel.onCheckedChange below is called immediately in every case,
                        // without waiting for the user to come back or for the permission result.
                        if (!Settings.canDrawOverlays(context)) {
                            // The package URI opens the overlay permission page for this app
                            // rather than the general list.
                            intent.data = Uri.parse("package:" + context.packageName)
                            context.startActivity(intent)
                        }
                    }
                    viewModel.onCheckedChange(isActive)
                })
        }
        // Reads permissionsDenied, which starts as false until the flow emits; the sheet reports
        // denials back through setPermissionDenied, closing the loop that decides
        // navigateToAppSettings.
        PermissionBottomSheet(
            show = permissionDialogVisible,
            permissionsState = permissionsState,
            navigateToAppSettings = permissionsDenied,
            onDismiss = { permissionDialogVisible = false },
            onClick = viewModel::onLocationRequest,
            updatePermissionDenied = viewModel::setPermissionDenied,
        )
    }
}

/**
 * Renders a rounded card holding an icon, a label and a switch, with the overlay description text
 * underneath.
 */
@Composable
private fun SwitchRow(
    backgroundColor: Color,
    label: String,
    icon: ImageVector,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = backgroundColor, contentColor = Color.White)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // No content description because the label next to it already names the row.
                Icon(imageVector = icon, contentDescription = null)
                Spacer(modifier = Modifier.width(16.dp))
                Text(
                    text = label,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyLarge
                )
                // The label and this spacer both have weight 1f, so they split the leftover row
                // width equally; the switch is pushed to the end and the label gets at most half
                // the free space.
                Spacer(modifier = Modifier.weight(1f))
                // Thumb and border use the card color and the track is white in both states, so
                // checked and unchecked differ only by thumb position.
                Switch(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = backgroundColor,
                        checkedTrackColor = Color.White,
                        checkedBorderColor = backgroundColor,
                        uncheckedThumbColor = backgroundColor,
                        uncheckedTrackColor = Color.White,
                        uncheckedBorderColor = backgroundColor
                    )
                )
            }
            Spacer(modifier = Modifier.height(24.dp))

            Text(stringResource(R.string.overlay_description), style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        }
    }
}
