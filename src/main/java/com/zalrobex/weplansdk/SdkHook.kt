package com.zalrobex.weplansdk

interface SdkHook {
    /**
     * Does nothing by default, so implementers override only when needed.
     */
    fun onInit() {}

    /**
     * SDK hook events, no-ops unless overridden as onInit is.
     */
    fun enable() {}

    fun disable() {}

    fun onTrigger(trigger: SdkEventType, event: Any) {}
}
