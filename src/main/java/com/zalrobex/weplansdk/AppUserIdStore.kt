/*
 * Keeps the app user id in private shared preferences and exposes it through the NameHolder get
 * and set methods.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.content.SharedPreferences

class AppUserIdStore(private val context: Context): NameHolder {

    companion object AppUserIdStoreFactory {

        private const val KEY_APP_USER_ID = "app_user_id"
    }

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("WeplanSdkPreferences", Context.MODE_PRIVATE)
    }

    /**
     * Returns an empty string when no id has been saved yet.
     */
    override fun getName(): String =
        preferences.getString(KEY_APP_USER_ID, "") ?: ""

    override fun setName(userId: String) {
        // apply commits to memory at once and writes to disk in the background, so a following
        // getName already sees the new id.
        preferences.edit().also {
            it.putString(KEY_APP_USER_ID, userId)
        }.apply()
    }
}
