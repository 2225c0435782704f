/*
 * Lists the running processes that belong to this app as AndroidProcess entries. It looks up the
 * ActivityManager lazily on first use, keeps only processes whose name contains the app package
 * name, and wraps each one.
 */
package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.content.Context

import com.zalrobex.sdk.core.AppResources

internal class RunningAppsProvider(private val context: Context) : ProcessInfo {

    private val activityManagerLazy: Lazy<ActivityManager> = lazy { context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }
    private val activityManager: ActivityManager get() = activityManagerLazy.value

    /**
     * Recomputed on every read, so each access queries the system again; the contains match also
     * keeps suffixed process names such as package:service.
     */
    override val entries: List<AndroidProcess> get() {
        val weplanProcesses =
            activityManager.runningAppProcesses.filter { it.processName.contains(context.packageName)}

        return weplanProcesses.map { RunningAppInfo(context, it) }
    }

    /**
     * Snapshots name and importance when constructed; later changes to the process are not
     * reflected.
     */
    class RunningAppInfo(private val context: Context,
                         private val runningAppProcess: ActivityManager.RunningAppProcessInfo) : AndroidProcess {

        private val processName: String = runningAppProcess.processName
        private val importance: ProcessImportance = ProcessImportance.fromOomScore(runningAppProcess.importance)
        /**
         * isSystem reports true when the process name contains the service_name string resource.
         */
        private val isWeplanService = processName.contains(context.getString(AppResources.string.service_name))

        override val name: String get() = processName
        override fun getImportance(): ProcessImportance = importance
        override fun isSystem(): Boolean = isWeplanService
        override fun isForegroundProcess(): Boolean = isMainProcess()
    }
}
