/*
 * Passes the chosen Int rating straight to the view model's onRating handler.
 */
package com.zalrobex.speedtest.ui.screen.test

internal class RatingAction(
    private val viewModel: TestViewModel
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        viewModel.onRating(p1)
    }
}
