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

    /**
     * The flag that is up while the SIM set is new: created less than 12 hours ago.
     */
    fun getNewSim(): FlagProvider

    /**
     * The flags under the one-letter names SdkSyncManager reads them by. Each is the flag whose
     * check fits the kpi SdkSyncManager pairs it with (registration, config, new SIM, credential
     * expiry, Wi-Fi provider, coverage, consumption, temporal id); the code names no pairing, so
     * it is read from the checks. d, e and f are not paired with a kpi there.
     */
    fun a(): FlagProvider = getSim()
    fun b(): FlagProvider = getData()
    fun c(): FlagProvider = getNewSim()
    fun d(): FlagProvider = getEmpty()
    fun e(): FlagProvider = getWifi()
    fun f(): FlagProvider = getEvent()
    fun g(): FlagProvider = getLocation()
    fun h(): FlagProvider = getKpi()
    fun i(): FlagProvider = getThroughput()
    fun j(): FlagProvider = getConnection()
    fun k(): FlagProvider = getAnalysis()
}
