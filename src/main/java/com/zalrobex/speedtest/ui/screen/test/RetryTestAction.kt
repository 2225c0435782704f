/*
 * Retries by calling the same view model initTest entry point that InitTestAction uses.
 */
package com.zalrobex.speedtest.ui.screen.test

internal class RetryTestAction(
    private val viewModel: TestViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.initTest()
    }
}
