/*
 * Reports whether this app's process is in the foreground. It finds the running process whose name
 * equals the package name, then checks that process's importance.
 */
package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.content.Context

internal class ProcessStateProvider(context: Context) : StateProvider<StateFlag> {

    private val packageName = context.packageName
    private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    class ProcessStatus(private val rawInfo: ActivityManager.RunningAppProcessInfo) : StateFlag {
        /**
         * Only IMPORTANCE_FOREGROUND counts as active; any other importance level reports
         * inactive.
         */
        override fun isActive(): Boolean =
            rawInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    override fun getState(): StateFlag? {
        // The match is exact, so a process named with a suffix after the package name is not found
        // and the result is null.
        val info = activityManager.runningAppProcesses.firstOrNull { it.processName == packageName }
        return info?.toProcessStatus()
    }

    private fun ActivityManager.RunningAppProcessInfo.toProcessStatus(): StateFlag {
        return ProcessStatus(this)
    }

}
