/*
 * Sends pending KPI records one group at a time and, after a successful send, deletes them and
 * logs analytics about the sync. loadData groups the pending records by geo-reference flag, day,
 * subscription, SDK version and SIM status, and returns only the first group. markSent then
 * deletes that group's records and records a summary stat. It logs a sync event with traffic-usage
 * totals, plus a geo event when any record is geo-referenced, and finally clears the repository. A
 * deletion that removes fewer rows than were sent sets a flag that blocks every later send from
 * this instance.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

internal class KpiSyncSender(
    private val context: Context,
    private val apiCall: (SyncableGroup) -> ResultCallbackProvider,
    private val sendableRepository: LocalDataStore,
    private val preferencesManager: PreferenceStore,
    private val analyticsRepository: EventLogger = InfoProviderHolder.getProvider(context).getEventLogger(),
    private val kpiUsageRepository: KpiUsageRepository = InfoProviderHolder.getProvider(context).getKpiUsageRepository()
) : DataSender<SyncableGroup>() {

    /**
     * Set once a deletion removes fewer rows than were sent. Nothing here resets it, so canSend
     * returns false for all later data in this instance.
     */
    private var deleteIncomplete: Boolean = false

    /**
     * Rejects empty groups, and every group once deleteIncomplete is set.
     */
    override fun canSend(data: SyncableGroup): Boolean {
        return data.getSyncableDataList().isNotEmpty() && !deleteIncomplete
    }

    /**
     * Records share a group only when all six parts match. The day part is the start of the
     * record's local day in millis, so records from 09:00 and 21:00 on the same day, with the
     * other fields equal, get the same key.
     */
    private fun buildGroupKey(it: SdkInfo): String {
        return it.isGeoReferenced().toString() +
                "_" + (it.date.toLocalDate().withTimeAtStartOfDay().millis) +
                "_" + it.subscriptionId +
                "_" + it.sdkVersion +
                "_" + it.sdkVersionName +
                "_" + it.simConnectionStatus.key
    }

    /**
     * LinkedHashMap keeps groups in the order their first record appears, so the first group is
     * the one that holds the earliest-listed pending record.
     */
    private fun groupByKey(dataList: List<SdkInfo>): LinkedHashMap<String, MutableList<SdkInfo>> {
        val stuffMap = LinkedHashMap<String, MutableList<SdkInfo>>()
        dataList.forEach {
            val key = buildGroupKey(it)
            stuffMap.getOrPut(key) { mutableListOf() }.add(it)
        }

        return stuffMap
    }

    /**
     * Each map entry becomes one SyncableGroup, in map order.
     */
    private fun mapToDataList(map: Map<String, MutableList<SdkInfo>>): MutableList<SyncableGroup> {
        val list = mutableListOf<SyncableGroup>()
        map.values.forEach {
            list.add(SyncableGroup(context, it))
        }
        return list
    }

    /**
     * Always true, so the logging block in markSent always runs.
     */
    private val isSyncEnabled: Boolean
        get() {
            return true
        }

    /**
     * With no pending records the result is an empty group, which canSend rejects. Other groups
     * wait for later calls.
     */
    override fun loadData(): SyncableGroup {
        val pendingRecords = sendableRepository.getPendingRecords()
        val groupedRecords = groupByKey(pendingRecords as List<SdkInfo>)
        return mapToDataList(groupedRecords).firstOrNull() ?: SyncableGroup(context, emptyList())
    }

    /**
     * The repository's class name serves as the preference key. The write runs asynchronously, so
     * it may land after this method returns.
     */
    override fun setRunning(running: Boolean) {
        doAsync {
            preferencesManager.saveBooleanPreference(sendableRepository::class.java.toString(), running)
        }
    }

    /**
     * Example: a group of 10 records where deleteData reports 8 rows sets deleteIncomplete.
     */
    private fun deleteSentData(h: SyncableGroup) {
        val syncedSenderObjectList = h.getSyncableDataList()

        if (syncedSenderObjectList.isNotEmpty()) {
            val deletedRows = sendableRepository.deleteData(syncedSenderObjectList)

            if(deletedRows < syncedSenderObjectList.size) {
                // Solo enviamos un grupo de eventos una vez eliminamos los anteriores con exito.
                deleteIncomplete = true
            }
        }
    }

    /**
     * These sums count only records of the matching type and add 0 for any other, so a mixed group
     * totals just the matching records.
     */
    private fun sumIdleStateLightDuration(list: List<SdkInfo>): Long {
        return list.sumOf { if (it is AppUsageStats) {(it).idleStateLightDurationMillis} else 0L }
    }

    private fun sumIdleStateDeepDuration(list: List<SdkInfo>): Long {
        return list.sumOf { if (it is AppUsageStats) {it.idleStateDeepDurationMillis} else 0L }
    }

    private fun sumAppHostForegroundDuration(list: List<SdkInfo>): Long {
        return list.sumOf { if (it is AppUsageStats) {it.appHostForegroundDurationInMillis} else 0L }
    }

    private fun sumAppHostLaunches(list: List<SdkInfo>): Long {
        return list.sumOf { if (it is AppUsageStats) {it.appHostLaunches.toLong()} else 0L }
    }

    private fun sumSessionDuration(list: List<SdkInfo>): Long {
        return list.sumOf { if (it is SessionInfo) { it.sessionDurationInMillis } else 0L }
    }

    /**
     * Deletion runs first, so the pending count and record count read in logSyncEvent already
     * exclude this group. clear runs last, after every read of the repository.
     */
    override fun markSent(data: SyncableGroup) {
        deleteSentData(data)

        StatsController.addStat(KpiSyncSummary(sendableRepository.getLastRecord(), data.getSyncableDataList().size))

        val usageList = data.getSyncableDataList()
        // Only geo-referenced records feed the second event.
        val geoSyncableDataList = data.getSyncableDataList().filter { it.isGeoReferenced() }

        if (isSyncEnabled) {
            Logger.Log.info("")
            val kpiMetadata = sendableRepository.getLastRecord()
            // Traffic usage is fetched once for the last record and shared by both events. It is
            // handed to updateAnalytics only after both events are logged.
            val kpiUsage = kpiUsageRepository.getUnsynced(kpiMetadata)

            logSyncEvent(
                    eventInfo = data.simConnectionStatus,
                    data = usageList,
                    event = SdkEvent3.KpiSync,
                    usageList = kpiUsage,
                    log = true
            )

            // The geo event repeats the usage figures without writing the info log again.
            if (geoSyncableDataList.isNotEmpty()) {
                logSyncEvent(
                        eventInfo = data.simConnectionStatus,
                        data = geoSyncableDataList,
                        event = SdkEvent3.KpiSyncGeo,
                        usageList = kpiUsage,
                        log = false
                )
            }

            kpiUsageRepository.updateAnalytics(kpiUsage)

            sendableRepository.clear()
        }
    }

    /**
     * Splits usage into mobile and wifi entries by connection and writes totals with the
     * analytics' own share subtracted. Entries whose connection is neither are counted in neither.
     * Example: two mobile entries with bytesGen 500 and 300 and bytesAnalyticsGen 100 and 50 give
     * KpiBytesGenMobile 650.
     */
    private fun fillKpiData(
        p: PropertyWriter,
        kpiMetadata: Event,
        usageList: List<TrafficUsage>,
        log: Boolean
    ) {
        val mobileUsage = usageList.mapNotNull { usage ->
            usage.takeIf { it.connection.isMobile }
        }

        val wifiUsage = usageList.mapNotNull { usage ->
            usage.takeIf { it.connection.isWifi }
        }

        val bytesGenMobile = mobileUsage.sumOf {
            it.bytesGen - it.bytesAnalyticsGen
        }

        // wifiUsage already holds only wifi entries, so this filter keeps all of them.
        val bytesGenWifi = wifiUsage.mapNotNull {
            it.takeIf { it.connection.isWifi }
        }.sumOf {
            it.bytesGen - it.bytesAnalyticsGen
        }

        val bytesSyncMobile = mobileUsage.sumOf {
            it.bytesSync - it.bytesAnalyticsSync
        }
        val bytesSyncWifi = wifiUsage.sumOf {
            it.bytesSync - it.bytesAnalyticsSync
        }

        val eventCountMobile = mobileUsage.sumOf {
            it.eventCount - it.eventAnalyticsCount
        }

        val eventCountWifi = wifiUsage.sumOf {
            it.eventCount - it.eventAnalyticsCount
        }

        p.putLong(AnalyticsKey.KpiBytesGenMobile, bytesGenMobile)
        p.putLong(AnalyticsKey.KpiBytesGenWifi, bytesGenWifi)
        p.putLong(AnalyticsKey.KpiBytesSyncMobile, bytesSyncMobile)
        p.putLong(AnalyticsKey.KpiBytesSyncWifi, bytesSyncWifi)
        p.putInt(AnalyticsKey.KpiDataCountMobile, eventCountMobile)
        p.putInt(AnalyticsKey.KpiDataCountWifi, eventCountWifi)

        if (log) {
            Logger.Log.info(
                "Sending Analytic Kpi Info of ${kpiMetadata.name}:" +
                    "\n- bytesGenMobile: $bytesGenMobile" +
                    "\n - bytesGenWifi: $bytesGenWifi" +
                    "\n - bytesSyncMobile: $bytesSyncMobile" +
                    "\n - bytesSyncWifi: $bytesSyncWifi" +
                    "\n - eventCountMobile: $eventCountMobile" +
                    "\n - eventCountWifi: $eventCountWifi"
            )
        }
    }

    /**
     * Queue sizes are read before the event builder runs. Inside it, the last record supplies the
     * KPI name, and MNC is written as an underscore plus its integer form, or "Unknown" when
     * absent.
     */
    private fun logSyncEvent(
            eventInfo: SimNetworkInfo,
            data: List<SdkInfo>,
            event: SdkEvent3,
            usageList: List<TrafficUsage>,
            log: Boolean
    ) {
        val syncQueueSize = sendableRepository.getPendingCount()
        val eventQueueSize = sendableRepository.getRecordCount()

        analyticsRepository.logEvent(event, false) {
            val kpiMetadata = sendableRepository.getLastRecord()

            putString(AnalyticsKey.KpiName, kpiMetadata.name)
            putInt(AnalyticsKey.KpiSyncCount, syncQueueSize)
            putInt(AnalyticsKey.KpiDataCount, eventQueueSize)
            putString(AnalyticsKey.NetworkCountryIso, eventInfo.networkCountryIso)
            putString(
                AnalyticsKey.NetworkMNC, eventInfo.getNetworkMnc()?.let { "_" + it.toInt() } ?: "Unknown"
            )
            putString(AnalyticsKey.SubscriptionType, eventInfo.cellType.label)

            fillKpiData(this, kpiMetadata, usageList, log)

            // The first record's type decides which totals are added. The sums still skip records
            // of other types, so a group whose first record qualifies is not entirely summed.
            if (data.firstOrNull() is SessionInfo) {
                putLong(AnalyticsKey.KpiDurationMillis, sumSessionDuration(data))
            }

            if (data.firstOrNull() is AppUsageStats) {
                putLong(AnalyticsKey.HostAppForegroundMillis, sumAppHostForegroundDuration(data))
                putLong(AnalyticsKey.HostAppLaunches, sumAppHostLaunches(data))
                putLong(AnalyticsKey.IdleStateLight, sumIdleStateLightDuration(data))
                putLong(AnalyticsKey.IdleStateDeep, sumIdleStateDeepDuration(data))
            }
        }
    }


    /**
     * The date is fixed when the summary is constructed.
     */
    class KpiSyncSummary(private val kpiMetadata: Event, private val count: Int) : CountedDateEvent {
        private val date: WeplanDate = WeplanDateUtils.now()
        override fun getInfo(): Event = kpiMetadata
        override fun getCount(): Int = count
        override fun getDate(): WeplanDate = date
    }

    /**
     * Returns the first half of the group, rounding down, or null when it has one record or none.
     * Example: 7 records give a group of the first 3.
     */
    override fun readData(data: SyncableGroup): SyncableGroup? {
        val list = data.getSyncableDataList()
        return if (list.size > 1) SyncableGroup(context, list.subList(0, list.size / 2)) else null
    }

    override fun discardData(data: SyncableGroup) {
        // Nothing to do
    }

    /**
     * Each send builds its request from the injected factory.
     */
    override fun createSender(data: SyncableGroup): ResultCallbackProvider {
        return apiCall(data)
    }
}
