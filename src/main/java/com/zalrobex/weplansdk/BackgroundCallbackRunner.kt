/*
 * Holds a replaceable FlagProvider policy that starts as NoOpCheck, and hands each added callback
 * to AnalyticsLogger.execute to run there.
 */
package com.zalrobex.weplansdk

class BackgroundCallbackRunner: PolicyHolder {
    private var policy: FlagProvider = NoOpCheck()

    override fun getPolicy(): FlagProvider = policy

    override fun setPolicy(policy: FlagProvider) {
        this.policy = policy
    }
    private var busy = false
    override fun addCallback(callback: () -> Unit) {
        busy = true
        AnalyticsLogger.execute {
            busy = false
            callback.invoke()
        }
    }
}
