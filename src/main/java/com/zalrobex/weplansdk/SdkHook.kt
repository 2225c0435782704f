package com.zalrobex.weplansdk

interface SdkHook {
    /**
     * Does nothing by default, so implementers override only when needed.
     */
    fun onInit() {}
}
