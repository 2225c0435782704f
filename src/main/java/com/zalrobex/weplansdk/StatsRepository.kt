package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface StatsRepository : SyncController, LocalDataStore {
    override val lastRecord: Event
    val settings: DataPolicy
    val policy: SyncPolicy
        get() = RemoteConfig.RemoteConfigDefault.getKpiSettings(lastRecord).syncPolicy

    fun register(kpiSyncPolicy: SyncPolicy)

    /**
     * The sync policy last registered, or the default policy while none is.
     */
    fun getSource(): SyncPolicy

    fun getNumberOfSyncedEvents(): Int
    fun getNumberOfSyncs(): Int
    fun getFirstEventDate(): WeplanDate?

    /**
     * Stores a snapshot of this KPI for the subscription; callback runs once it is stored.
     */
    fun saveSnapshot(snapshot: DatableInfo, sdkSubscription: SimSubscription2, callback: () -> Unit)

    fun addSnapshot(snapshot: DatableInfo, sdkSubscription: SimSubscription2, callback: () -> Unit) =
        saveSnapshot(snapshot, sdkSubscription, callback)

    override fun getRecentSamples(): List<Event> {
        val recentDate = WeplanDateUtils.now()

        // Covers every record from epoch 0 up to now.
        return getRecordsBetween(0, recentDate.millis)
    }

    override fun isExpired(): Boolean = expirationDate.isBeforeNow()
}
