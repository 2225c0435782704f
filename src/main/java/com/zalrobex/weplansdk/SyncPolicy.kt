package com.zalrobex.weplansdk

/**
 * How the stored records of one KPI are synced: as one batch or as an array of events, at most
 * getItemLimit() records a time, every getSyncIntervalMillis() (getWifiSyncIntervalMillis() on
 * Wi-Fi).
 */
interface SyncPolicy {
    fun getBatchMode(): BatchMode
    fun getItemLimit(): Int
    fun getSyncIntervalMillis(): Long
    fun getWifiSyncIntervalMillis(): Long

    /**
     * A value the remote config does not give takes the default here: no limit on the records of
     * one sync, and one hour between syncs (the period of SyncPeriod.DefaultSyncPeriod) on every
     * connection.
     */
    class Settings(
        private val serializationMethod: BatchMode = BatchMode.AsArrayEvents,
        private val itemLimit: Int = Int.MAX_VALUE,
        private val syncIntervalMillis: Long = SyncPeriod.DefaultSyncPeriod.INSTANCE.periodMillis,
        private val wifiSyncIntervalMillis: Long = SyncPeriod.DefaultSyncPeriod.INSTANCE.periodMillis
    ) : SyncPolicy {
        override fun getBatchMode(): BatchMode = serializationMethod
        override fun getItemLimit(): Int = itemLimit
        override fun getSyncIntervalMillis(): Long = syncIntervalMillis
        override fun getWifiSyncIntervalMillis(): Long = wifiSyncIntervalMillis
    }

    /**
     * Every value at the Settings default.
     */
    object Default : SyncPolicy by Settings()

    /**
     * For a repository that stores nothing: no record is ever read for a sync.
     */
    object NoOp : SyncPolicy by Settings(itemLimit = 0)
}
