package com.zalrobex.weplansdk

class BackgroundCallbackRunner: PolicyHolder {
    override var policy: FlagProvider = NoOpCheck()
    private var busy = false
    /**
     * Cleared when the callback starts running, not when it finishes.
     */
    override fun addCallback(callback: () -> Unit) {
        busy = true
        AnalyticsLogger.execute {
            busy = false
            callback.invoke()
        }
    }
}
