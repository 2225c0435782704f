/*
 * Lazily opens a private SharedPreferences file, on the first read of preferences; the companion
 * object declares no members.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.content.SharedPreferences

class CredentialStore(context: Context) : MarkerQ {

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(
            "WeplanApiCredential",
            Context.MODE_PRIVATE
        )
    }

    companion object CredentialStoreFactory
}
