package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * Counters and the last-sync date are persisted under keys prefixed by the KPI type, so each
 * subclass keeps its own separate counts.
 */
abstract class KpiSyncRepository<T>(private val kpiDataSource: SdkRepository,
                                    private val preferencesManager: PreferenceStore) : StatsRepository {

    private val analyticsDateKey get() = "${getKpiType().getPrefix()}KpiLastSyncAnalyticsDate"
    private val countDateKey get() =  "${getKpiType().getPrefix()}KpiLastSyncCountDate"
    private val eventCountDateKey get() =  "${getKpiType().getPrefix()}KpiLastSyncEventCountDate"

    /**
     * Restored from preferences at construction; absent keys start at zero.
     */
    private var lastSyncDate: WeplanDate = WeplanDate(preferencesManager.getLongPreference(analyticsDateKey, 0L))
    private var syncCount: Int = preferencesManager.getIntPreference(countDateKey, 0)
    private var syncEventCount: Int = preferencesManager.getIntPreference(eventCountDateKey, 0)
    private var generationPolicy: DataPolicy? = null
    private var syncPolicy: SyncPolicy? = null

    /**
     * The repository's KPI is its last record's event; its name prefixes the counter keys.
     */
    private fun getKpiType(): Event = getLastRecord()
    private fun Event.getPrefix(): String = name


    override fun getRecordsBetween(minDate: Long, maxDate: Long): List<*> {
        // Always reads from 0 up to maxDate, returning at most the policy's item limit.
        return kpiDataSource.getData(0L, maxDate, source.getItemLimit().toLong())
    }

    override fun register(generationPolicy: DataPolicy) {
        this.generationPolicy = generationPolicy
    }

    override fun register(kpiSyncPolicy: SyncPolicy) {
        this.syncPolicy = kpiSyncPolicy
    }

    /**
     * A registered sync policy takes precedence over policy.
     */
    override fun getSource(): SyncPolicy = syncPolicy ?: policy

    override fun deleteData(data: List<*>): Int {
        // Counters are bumped and saved before the rows are deleted, counting data.size whatever
        // the delete returns.
        syncCount++
        syncEventCount += data.size
        preferencesManager.saveIntPreference(countDateKey, syncCount)
        preferencesManager.saveIntPreference(eventCountDateKey, syncEventCount)
        return kpiDataSource.deleteData(data)
    }

    override fun getRecordCount(): Int {
        return syncEventCount
    }

    override fun getPendingCount(): Int {
        return syncCount
    }

    override val date: WeplanDate?
        get() = kpiDataSource.getFirst()?.date

    override fun getSyncData(): DataPolicy {
        return generationPolicy ?: settings
    }

    /**
     * The forms the event repositories (EventRepository) give the KPI's event, its generation and
     * sync policies and the save in: the policies default to the KPI's remote-config defaults.
     */
    open fun getEvent(): Event = lastRecord

    open fun getGenPolicy(): DataPolicy = RemoteConfig.RemoteConfigDefault.getKpiSettings(lastRecord).genPolicy

    open fun getSyncPolicy(): SyncPolicy = RemoteConfig.RemoteConfigDefault.getKpiSettings(lastRecord).syncPolicy

    override val settings: DataPolicy
        get() = getGenPolicy()

    override val policy: SyncPolicy
        get() = getSyncPolicy()

    abstract fun saveSnapshot(snapshot: T, sdkSubscription: SimSubscription2, callback: () -> Unit)

    /**
     * StatsRepository's save of a snapshot of this KPI: it is saved as this repository's own
     * snapshot type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun saveSnapshot(snapshot: DatableInfo, sdkSubscription: SimSubscription2, callback: () -> Unit) =
        saveSnapshot(snapshot as T, sdkSubscription, callback)

    // The name the mobility repository overrides the save by; it saves through saveSnapshot.
    open fun save(snapshot: T, sdkSubscription: SimSubscription2, callback: () -> Unit) = saveSnapshot(snapshot, sdkSubscription, callback)

    // StatsRepository's names for the counters and the first stored event's date
    override fun getNumberOfSyncedEvents(): Int = syncEventCount

    override fun getNumberOfSyncs(): Int = syncCount

    override fun getFirstEventDate(): WeplanDate? = kpiDataSource.getFirst()?.date

    override fun clear() {
        // Resets both counters and stamps the last-sync date with now; all three are persisted so
        // a new instance resumes from this state.
        lastSyncDate = WeplanDateUtils.now()
        preferencesManager.saveLongPreference(analyticsDateKey, lastSyncDate.millis)
        syncCount = 0
        syncEventCount = 0
        preferencesManager.saveIntPreference(countDateKey, syncCount)
        preferencesManager.saveIntPreference(eventCountDateKey, syncEventCount)
    }
}
