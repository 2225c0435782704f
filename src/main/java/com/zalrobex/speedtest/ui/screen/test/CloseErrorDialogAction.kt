/*
 * Wraps the view model's error-dialog close call as a no-argument function object.
 */
package com.zalrobex.speedtest.ui.screen.test

internal class CloseErrorDialogAction(
    private val viewModel: TestViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.closeErrorDialog()
    }
}
