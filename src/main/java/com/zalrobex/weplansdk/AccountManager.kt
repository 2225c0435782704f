/*
 * Exposes account identity: a reader that takes the account state from a freshly started session
 * controller, and setters that pass an app user id, as text or a UUID, to SdkIdentity with the
 * stored context.
 */
package com.zalrobex.weplansdk

import android.content.Context
import java.util.UUID

class AccountManager(private val context: Context) {

    interface AccountStatus {
        fun getAccountId(): String
        fun isRegistered(): Boolean
    }

    class AccountStatusReader(context: Context): AccountStatus {

        private val accountData: WeplanAccount?

        init {
            val sessionController = context.createSimManager()
            sessionController.start()
            // Read only once here, so later account changes don't reach this reader; a null state
            // gives an empty id and false for registration.
            accountData = sessionController.getState()
        }

        override fun getAccountId(): String {
            return accountData?.weplanAccountId.orEmpty()
        }

        override fun isRegistered(): Boolean {
            return accountData?.hasValidWeplanAccount() ?: false
        }
    }

    fun createAccountStatus(context: Context): AccountStatus = AccountStatusReader(context)

    fun setAppUserId(appUserId: String) {
        SdkIdentity.setAppUserId(context = context, appUserId = appUserId)
    }

    fun setAppUserId(appUserId: UUID) {
        SdkIdentity.setAppUserId(context = context, appUserId = appUserId)
    }

}
