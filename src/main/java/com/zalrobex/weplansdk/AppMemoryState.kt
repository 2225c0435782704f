package com.zalrobex.weplansdk

import android.app.ActivityManager

/**
 * Importance of an app process as ActivityManager.RunningAppProcessInfo reports it.
 */
enum class AppMemoryState(val importance: Int) {
    Foreground(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
    ForegroundService(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE),
    Visible(ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE),
    Perceptible(ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE),
    CantSaveState(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CANT_SAVE_STATE),
    Service(ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE),
    Cached(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED),
    Gone(ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE),
    Unknown(-1);

    /**
     * Foreground, foreground service and visible processes are seen by the user.
     */
    fun isVisible(): Boolean = importance in 1..ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE

    fun isAppInForeground(): Boolean = this == Foreground

    companion object {
        /**
         * An importance with no entry maps to Unknown.
         */
        fun fromImportance(importance: Int): AppMemoryState =
            values().firstOrNull { it.importance == importance } ?: Unknown
    }
}
