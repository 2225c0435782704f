/*
 * Reports enabled only when the session has a valid account, the session controller is not running
 * and the SIM repository reports that sync is disabled.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class SdkEnabledChecker(
    private val context: Context,
    private val simRepository: SimManager
) : FlagProvider {
    override fun isEnabled(): Boolean {
        val sessionController = context.repositoryProvider().getSessionController()
        return sessionController.getSession().hasValidWeplanAccount()
                && sessionController.isRunning().not()
                && simRepository.isSyncEnabled().not()
    }
}
