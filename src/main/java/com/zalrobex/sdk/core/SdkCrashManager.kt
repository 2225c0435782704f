/*
 * Keeps a process-wide registry of crash listeners and passes each crash report to all of them in
 * turn. Adding a listener that is already registered does nothing. The copy-on-write list lets
 * notification iterate safely while listeners are added or removed.
 */
package com.zalrobex.sdk.core

import androidx.annotation.Keep
import java.util.concurrent.CopyOnWriteArrayList

@Keep
object SdkCrashManager {

    private val crashListeners = CopyOnWriteArrayList<(SdkCrashReport) -> Unit>()

    fun addCrashReportListener(listener: (SdkCrashReport) -> Unit) {
        if (crashListeners.contains(listener)) return
        crashListeners.add(listener)
    }

    fun removeCrashReportListener(listener: (SdkCrashReport) -> Unit) {
        if (crashListeners.contains(listener).not()) return
        crashListeners.remove(listener)
    }

    internal fun notifySdkCrash(sdkCrashReport: SdkCrashReport) {
        crashListeners.forEach {
            it.invoke(sdkCrashReport)
        }
    }

}
