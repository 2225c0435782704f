package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.R

/**
 * The Firebase app that analytics requests are sent for.
 */
interface FirebaseConfig {
    fun getApplicationId(context: Context): String

    companion object {
        fun default(): FirebaseConfig = DefaultFirebaseConfig
    }

    /**
     * The app id of the host's Firebase setup (the google_app_id resource).
     */
    object DefaultFirebaseConfig : FirebaseConfig {
        override fun getApplicationId(context: Context): String = context.getString(R.string.google_app_id)
    }
}
