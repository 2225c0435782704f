package com.zalrobex.weplansdk

import android.content.Context

abstract class ManagerFactory {
    companion object {
        /**
         * Each call builds a new ActivityRecognitionManager; callers keep the instance if they need it
         * shared.
         */
        fun create(context: Context, preferencesManager: Preferences): SessionManager {
            return ActivityRecognitionManager(context, preferencesManager)
        }
    }
}
