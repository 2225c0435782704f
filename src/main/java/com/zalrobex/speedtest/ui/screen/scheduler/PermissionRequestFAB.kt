/*
 * Draws a floating action button in the theme's primary and onPrimary colors showing an Add icon,
 * and passes each tap straight to the caller's onClick.
 */
package com.zalrobex.speedtest.ui.screen.scheduler

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zalrobex.speedtest.R

@Composable
fun PermissionRequestFAB(
    onClick: () -> Unit
) {
    FloatingActionButton(
        onClick = onClick,
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.onPrimary,
    ) {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = stringResource(R.string.permission_request),
        )
    }
}
