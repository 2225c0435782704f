/*
 * Reports the SDK's state and device details; the default getSdkVersion builds a user-agent string
 * from get()'s DeviceInfo2.
 */
package com.zalrobex.weplansdk

interface UserAgentSource {
    fun getSdkVersion(): String {
        with(get()) {
            return "WeplanSdk/387/4.11.2 (Android $osVersion/$apiLevel/$build; $manufacturer/$model/$deviceType) $appName/$appVersion/${versionName.filterVersionDigits()}"
        }
    }
    fun isDebugMode(): Boolean
    fun isInitialized(): Boolean
    fun isSdkEnabled(): Boolean
    fun get(): DeviceInfo2

    /**
     * For example, "1.2.3-beta" becomes "1.2.3".
     */
    private fun String.filterVersionDigits(): String {
        return this.filter { it.isDigit() || it == '.' }
    }
}
