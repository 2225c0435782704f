/*
 * Callback object that starts a test run through the view model's initTest.
 */
package com.zalrobex.speedtest.ui.screen.test

internal class InitTestAction(
    private val viewModel: TestViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.initTest()
    }
}
