/*
 * Allows registration only while the current session lacks a valid account; the session is re-read
 * on every call, so a completed registration turns the flag off.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.logger.Logger

class UserRegistrationPolicy(private val context: Context) : FlagProvider {

    override fun isEnabled(): Boolean {
        val userAccount = InfoProviderHolder.getProvider(context).getSessionController().getSession()
        val canRegisterUser = !userAccount.hasValidWeplanAccount()
        
        Logger.info("Can register user: $canRegisterUser")
        return canRegisterUser
    }
}
