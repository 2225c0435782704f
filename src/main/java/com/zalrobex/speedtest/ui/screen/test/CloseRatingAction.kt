/*
 * Adapts the view model's rating-close handler into a no-argument callback object.
 */
package com.zalrobex.speedtest.ui.screen.test

internal class CloseRatingAction(
    private val viewModel: TestViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onCloseRating()
    }
}
