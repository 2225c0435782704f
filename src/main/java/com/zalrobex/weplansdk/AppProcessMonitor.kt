/*
 * Reports how Android ranks this process and whether any running app process is visible, in both
 * cases by mapping ActivityManager importance values through AppMemoryState.
 */
package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.content.Context

object AppProcessMonitor {

    fun getMemoryState(): AppMemoryState {
        val myMemoryState = ActivityManager.RunningAppProcessInfo()
        // getMyMemoryState fills the passed object in place, so importance is read from it only
        // after this call.
        ActivityManager.getMyMemoryState(myMemoryState)
        return AppMemoryState.fromImportance(myMemoryState.importance)
    }

    fun isInForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = am.runningAppProcesses
        val hasVisibleProcess = processes.any {
            AppMemoryState.fromImportance(it.importance).isVisible()
        }
        return hasVisibleProcess
    }
}
