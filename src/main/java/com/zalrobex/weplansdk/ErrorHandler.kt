/*
 * Reports a throwable together with a SIM subscription; setKeySet runs an EventTracker block that
 * writes the crash report keys.
 */
package com.zalrobex.weplansdk

interface ErrorHandler {
    fun setKeySet(block: EventTracker.() -> Unit)

    fun onError(exception: Throwable, sdkSubscription: SimSubscription2)
}
