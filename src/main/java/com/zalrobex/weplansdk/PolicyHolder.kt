package com.zalrobex.weplansdk

interface PolicyHolder {
    fun setPolicy(policy: FlagProvider)
    fun getPolicy(): FlagProvider
    fun addCallback(onChange: () -> Unit)
    /**
     * Follows the current policy. stop, isRunning and isActive default to an inactive no-op.
     */
    fun isEnabled(): Boolean = this.getPolicy().isEnabled
    fun stop() = Unit
    fun isRunning(): Boolean = false
    fun isActive(): Boolean = false

    /**
     * The same state under the name some holders and callers use.
     */
    fun isActive2(): Boolean = isActive()
}
