/*
 * Holds two shared icon composables for moving between periods: a back arrow described as
 * "Previous period" and a forward arrow described as "Next period".
 */
package com.zalrobex.speedtest.ui.screen.charts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsPeriodSelectionRowKt {
    /**
     * Exposed as a plain field; the icon takes its tint from LocalContentColor wherever the lambda
     * is invoked.
     */
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Outlined.ArrowBack,
            "Previous period",
            Modifier,
            LocalContentColor.current)
    }

    @JvmField
    val lambda_2: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Outlined.ArrowForward,
            "Next period",
            Modifier,
            LocalContentColor.current)
    }
}
