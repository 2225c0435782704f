package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icon of the button that opens the test legend.
 */
fun legendIcon(): ImageVector = Icons.Outlined.Info
