/*
 * Forwards each Boolean toggle value unchanged to the view model's ping checked-change handler.
 */
package com.zalrobex.speedtest.ui.screen.test

internal class PingCheckedChangeAction(
    private val viewModel: TestViewModel
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        viewModel.onPingCheckedChange(p1)
    }
}
