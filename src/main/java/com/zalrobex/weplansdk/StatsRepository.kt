package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface StatsRepository : SyncController, LocalDataStore {
    override val lastRecord: Event
    val settings: DataPolicy
    val policy: SyncPolicy
        get() = RemoteConfig.RemoteConfigDefault.getKpiSettings(lastRecord).syncPolicy

    fun register(kpiSyncPolicy: SyncPolicy)

    fun getNumberOfSyncedEvents(): Int
    fun getNumberOfSyncs(): Int
    fun getFirstEventDate(): WeplanDate?

    /**
     * Stores a snapshot of this KPI for the subscription; callback runs once it is stored.
     */
    fun saveSnapshot(snapshot: DatableInfo, sdkSubscription: SimSubscription2, callback: () -> Unit)

    fun addSnapshot(snapshot: DatableInfo, sdkSubscription: SimSubscription2, callback: () -> Unit) =
        saveSnapshot(snapshot, sdkSubscription, callback)

    override fun getRecentSamples(): List<*> {
        val recentDate = WeplanDateUtils.now()

        // Covers every record from epoch 0 up to now.
        return getRecordsBetween(0, recentDate.millis)
    }

    override fun isExpired(): Boolean = expirationDate.isBeforeNow()

    /**
     * The stored data expire once the profile's retention days have passed since the first stored
     * record (from now while none is stored).
     */
    val expirationDate: WeplanDate
        get() = updatedDate.plusDays(RemoteConfig.RemoteConfigDefault.getProfileSettings().retentionDays)

    /**
     * The records a sync sends are the recent samples.
     */
    override fun getPendingRecords(): List<*> = getRecentSamples()

    /**
     * Ready to sync while the sync policy lets records be read for a sync (a store whose policy
     * reads none, such as SyncPolicy.NoOp, never is).
     */
    override fun isValid(): Boolean = getSource().getItemLimit() > 0

    /**
     * A record saved on its own is a snapshot of this KPI; with no subscription given it is stored
     * under the unknown one.
     */
    override fun save(record: LocalDataRecord) =
        saveSnapshot(record as DatableInfo, SimSubscription2.UnknownSimSubscription) {}

    /**
     * The Java form of the save: the snapshot is saved as saveSnapshot does and the callback is
     * told once it is stored.
     */
    override fun save3(obj: Any, simSubscription: SimSubscription2, callback: ListenerUtil.Callback) =
        saveSnapshot(obj as DatableInfo, simSubscription) { callback.onComplete() }
}
