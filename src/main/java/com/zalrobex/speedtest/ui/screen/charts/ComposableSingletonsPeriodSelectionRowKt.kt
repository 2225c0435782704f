package com.zalrobex.speedtest.ui.screen.charts

import Q.b_2
import S.a_2
import W.a0_2
import androidx.compose.runtime.Composable

/**
 * Each lambda is created once and shared, so every use gets the same instance.
 */
object ComposableSingletonsPeriodSelectionRowKt {
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        a0_2.b(
            a_2.a(b_2.a),
            "Previous period",
            null,
            0L)
    }

    @JvmField
    val lambda_2: @Composable () -> Unit = {
        a0_2.b(
            S.b_2.a(b_2.a),
            "Next period",
            null,
            0L)
    }
}
