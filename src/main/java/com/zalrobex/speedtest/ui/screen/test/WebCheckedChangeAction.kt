/*
 * Forwards each Boolean toggle value unchanged to the view model's web checked-change handler.
 */
package com.zalrobex.speedtest.ui.screen.test

internal class WebCheckedChangeAction(
    private val viewModel: TestViewModel
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        viewModel.onWebCheckedChange(p1)
    }
}
