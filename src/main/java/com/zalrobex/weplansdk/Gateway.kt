package com.zalrobex.weplansdk

/**
 * The flags that SdkDependencies serves, one getter each.
 */
interface Gateway {
    fun getThroughput(): FlagProvider
    fun getData(): FlagProvider
    fun getConnection(): FlagProvider
    fun getEmpty(): FlagProvider
    fun getAnalysis(): FlagProvider
    fun getWifi(): FlagProvider
    fun getKpi(): FlagProvider
    fun getLocation(): FlagProvider
    fun getEvent(): FlagProvider
    fun getSim(): FlagProvider

    /**
     * The policy a holder starts with: the flag that is always up.
     */
    fun getDefaultPolicy(): FlagProvider = getEmpty()
}
