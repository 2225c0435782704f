/*
 * Forwards each Boolean toggle value unchanged to the view model's speed-test checked-change
 * handler.
 */
package com.zalrobex.speedtest.ui.screen.test

internal class SpeedTestCheckedChangeAction(
    private val viewModel: TestViewModel
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        viewModel.onSpeedTestCheckedChange(p1)
    }
}
