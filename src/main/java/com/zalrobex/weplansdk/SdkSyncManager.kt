/*
 * Wires event sources to KPI holders so that each incoming event can start a round of KPI syncs,
 * and keeps a persisted timestamp of the last SDK run event. start registers one listener per
 * event source, each holding PolicyHolder objects paired with the sync policy they had at
 * registration. It then enables the KPI sources, applies the current trigger config and powers on
 * the global detector. On each event the listener works on a background thread, logs SdkRunning
 * when the last one is over 12 hours old, and posts a UI-thread pass that syncs every holder. stop
 * undoes start, and isStarted makes repeated start or stop calls no-ops.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.Future

internal class SdkSyncManager(collaboratorsProvider: ComponentsProvider) {

    companion object {
        /**
         * Preference key for the millis of the last SdkRunning event; lastRunEventDate reads it
         * and updateLastRun writes it.
         */
        private const val SDK_RUN_LAST_EVENT_TIMESTAMP = "SdkRunLastEventTimestamp"
        /**
         * A run counts as expired once stored time plus this many hours is before now, e.g. stored
         * 08:00 gives not expired at 19:59 and expired at 20:01.
         */
        private const val RUN_EVENT_EXPIRATION_IN_HOURS = 12
    }

    /**
     * Snapshot of a holder's policy taken at registration. withSyncPolicy mutates shared instances
     * such as networkInfoKpi and pingKpi, so a holder's current policy is whichever was set last;
     * the listener restores this snapshot before syncing.
     */
    private class SyncKpi(val syncPolicy: FlagProvider,
                          val kpi: PolicyHolder)

    private class EventBinding(private val eventDetector: EventSource<*>,
                               private val eventListener: NamedEventListener<*>) {

        /**
         * clearListeners acts on the whole detector, so every listener on it goes, not only the
         * stored eventListener, which this method does not use.
         */
        fun clear() {
            eventDetector.clearListeners()
        }
    }

    /**
     * Cache for lastRunEventDate; null until first read, then set by the getter or by
     * updateLastRun.
     */
    private var lastRunDate: WeplanDate? = null

    private var isStarted = false

    // Subsystems
    private val preferences = collaboratorsProvider.getRepositoryProvider().getPreferenceStore()
    private val eventRepository = collaboratorsProvider.getRepositoryProvider().getRemoteConfig()
    private val dataProvider = collaboratorsProvider.getEventDataProvider()
    private val cellKpiProvider = collaboratorsProvider.getKpiProvider()
    private val policyProvider = collaboratorsProvider.getGateway()
    private val dataSourceProvider = collaboratorsProvider.getSettingsProvider()
    private val settings = collaboratorsProvider.getRepositoryProvider().g()
    private val sdkStatusRepository = collaboratorsProvider.getRepositoryProvider().getEventLogger()

    // EventSources
    private val dataN = dataProvider.getDataN()
    private val dataR = dataProvider.getDataR()
    private val dataH0 = dataProvider.getDataH0()
    private val dataO2 = dataProvider.getDataO2()
    private val dataKk = dataProvider.getDataKk()
    private val dataO = dataProvider.getDataO()
    private val dataP = dataProvider.getDataP()
    private val noneData = dataProvider.getNoneData()
    private val dataH = dataProvider.getDataH()

    private val toggleProvider = collaboratorsProvider.getToggleProvider()
    private val toggleOff = toggleProvider.getOff()
    private val toggleOn = toggleProvider.getOn()

    // Kpis
    private val dataKpi = cellKpiProvider.getDataKpi()
    private val networkInfoKpi = cellKpiProvider.getNetworkInfo()
    private val scheduleKpi = cellKpiProvider.getSchedule()
    private val pingKpi = cellKpiProvider.getPingKpi()
    private val cellKpi = cellKpiProvider.getCellKpi()
    private val signalKpi = cellKpiProvider.getSignalKpi()
    private val usageKpi = cellKpiProvider.getUsageKpi()
    private val coverageKpi = cellKpiProvider.getCoverageKpi()

    // Policies

    private val flagD = policyProvider.f()
    private val flagE = policyProvider.k()
    private val flagF = policyProvider.e()
    private val flagG = policyProvider.d()
    private val configPolicy = policyProvider.b()
    private val simPolicy = policyProvider.c()
    private val flagJ = policyProvider.a()
    private val flagK = policyProvider.i()
    /**
     * True whenever configPolicy is enabled; simPolicy is queried only when configPolicy says no,
     * and its answer is returned as is.
     */
    private val flagL = object: FlagProvider {
        override fun isEnabled(): Boolean {
            val configNeeded = configPolicy.isEnabled()
            Logger.Log.info("CONFIG NEEDED: $configNeeded")

            return if(configNeeded) {
                true
            } else {
                val newSimNeeded = simPolicy.isEnabled()
                Logger.Log.info("NEW SIM NEEDED: $newSimNeeded")
                newSimNeeded
            }
        }
    }

    private val flagM = object : FlagProvider {
        // Reports disabled unconditionally; used as cellKpi's policy in the configSourceQ
        // registration.
        override fun isEnabled(): Boolean = false
    }

    private val flagN = policyProvider.h()
    private val flagO = policyProvider.g()
    private val flagP = policyProvider.j()

    private val configSourceQ = settings.u()
    private val configSourceR = settings.n()

    /**
     * One entry per registerKpis call; stop walks it to clear the listeners on each bound source.
     */
    private val eventBindings: MutableList<EventBinding> = mutableListOf()

    // Kpi Sources

    private val syncApis: List<PolicyHolder> = KpiType
        .values()
        .map { cellKpiProvider.getKpiSource(it) }

    /**
     * On first read the stored millis are loaded with default 0, i.e. the epoch, so until a run is
     * recorded the first event always counts as expired.
     */
    private val lastRunEventDate: WeplanDate
        get() {
            if (this.lastRunDate == null) {
                val lastRunLastEventFromPrefs = preferences.getLongPreference(SDK_RUN_LAST_EVENT_TIMESTAMP, 0L)
                this.lastRunDate = WeplanDate(lastRunLastEventFromPrefs)
            }
            return this.lastRunDate as WeplanDate
        }

    /**
     * Enables only KPI sources whose state reads disabled, re-fetching each source from the
     * provider per KpiType value.
     */
    private fun enableSyncs() {
        KpiType
            .values()
            .forEach {
                val kpiSource = cellKpiProvider.getKpiSource(it)
                if (!kpiSource.isEnabledState()) {
                    kpiSource.enable()
                }
            }
    }

    /**
     * Mirror of enableSyncs: disables only sources whose state still reads enabled.
     */
    private fun disableSyncs() {
        KpiType
            .values()
            .forEach {
                val kpiSource = cellKpiProvider.getKpiSource(it)
                if (kpiSource.isEnabledState()) {
                    kpiSource.disable()
                }
            }
    }

    fun stop() {
        if(isStarted) {
            isStarted = false

            Logger.Log.tag("SdkInit").info("STOPPING SDK")

            // Disables every source unconditionally; the later disableSyncs call then only touches
            // sources still reporting enabled.
            KpiType.values().forEach {
                cellKpiProvider.getKpiSource(it).disable()
            }

            eventBindings.forEach { it.clear() }
            eventRepository.removeChangeListener(syncTrigger)
            disableSyncs()
        }
    }

    private fun isRunExpired(): Boolean {
        // Uses the cached or lazily loaded date, so this reads preferences at most once per
        // instance.
        return lastRunEventDate.plusHours(RUN_EVENT_EXPIRATION_IN_HOURS).isBeforeNow()
    }

    /**
     * Runs on the holder's async receiver: stops it if active, then reads isEnabled and passes
     * that flag to callback on the UI thread. Callers here ignore the returned Future.
     */
    private fun syncAsync(kpi: PolicyHolder, callback: ((Boolean) -> Unit)): Future<Unit> = kpi.doAsync {
        if(kpi.isActive()) {
            kpi.stop()
        }
        val a1 = kpi.isEnabled()

        uiThread {
            callback(a1)
        }
    }

    private fun newEventBinding(eventDetector: EventSource<*>,
                                eventListener: NamedEventListener<*>): EventBinding {
        return EventBinding(eventDetector, eventListener)
    }

    /**
     * Returns the same instance, not a copy, so a later call on the same holder replaces this
     * policy.
     */
    fun PolicyHolder.withSyncPolicy(syncPolicy: FlagProvider): PolicyHolder {
        setPolicy(syncPolicy)
        return this
    }

    /**
     * Logs both lists' class names and calls callback synchronously on the caller's thread with
     * true when either list is non-empty. Example: one idle enabled holder and no running ones
     * gives true.
     */
    private fun refreshApis(syncApis: List<PolicyHolder>, dataApis: List<PolicyHolder>, callback: (Boolean) -> Unit) {

        if(syncApis.isNotEmpty()) {
            Logger.Log.info("SyncApi: "
                    + syncApis.fold("") { acc, data -> acc +"\n - ${data.javaClass.simpleName}" })
        }
        if(dataApis.isNotEmpty()) {
            Logger.Log.info("DataApi: "
                    + dataApis.fold("") { acc, data -> acc +"\n - ${data.javaClass.simpleName}" })
        }

        val syncDataInfo = ArrayList<String>()
        syncDataInfo.addAll(syncApis.map { it.javaClass.simpleName }.toMutableList())
        syncDataInfo.addAll(dataApis.map { it.javaClass.simpleName }.toMutableList())

        val isSyncApi = syncApis.isNotEmpty()
        val isDataApi = dataApis.isNotEmpty()
        val result = if (isSyncApi || isDataApi) {
            Logger.Log.info("Refreshing Api: $isSyncApi, Data: $isDataApi")
            true
        } else {
            false
        }
        callback(result)
    }

    /**
     * Order matters: listeners are registered before syncs are enabled, trigger status is applied
     * before the change listener is attached, and the global detector is powered on last.
     */
    fun start(callback: (() -> Unit)? = null) {
        if(!isStarted) {
            isStarted = true

            Logger.Log.tag("SdkInit").info("STARTING SDK")

            registerKpis(dataN, listOf(networkInfoKpi.withSyncPolicy(flagN)))
            registerKpis(noneData, listOf(networkInfoKpi.withSyncPolicy(flagN)))
            registerKpis(dataH, listOf(networkInfoKpi.withSyncPolicy(flagN)))
            registerKpis(dataH0, listOf(networkInfoKpi.withSyncPolicy(flagN)))

            registerKpis(dataR, listOf(networkInfoKpi.withSyncPolicy(flagN),
                    pingKpi.withSyncPolicy(flagJ)))

            registerKpis(dataO, listOf(networkInfoKpi.withSyncPolicy(flagN),
                    pingKpi.withSyncPolicy(flagJ)))

            // scheduleKpi is snapshotted here with simPolicy and again at the configSourceQ
            // registration with flagL; each listener restores its own snapshot.
            registerKpis(
                dataKk,
                listOf(scheduleKpi.withSyncPolicy(simPolicy))
            )

            val globalDetector = GlobalEventDetector
            registerKpis(
                globalDetector,
                listOf(
                    networkInfoKpi.withSyncPolicy(flagN),
                    dataKpi.withSyncPolicy(flagE)
                )
            )

            registerKpis(dataO2, listOf(pingKpi.withSyncPolicy(flagJ)))

            // syncApis gets the six named holders appended on a copy, so the syncApis list itself
            // is unchanged.
            registerKpis(
                configSourceQ,
                syncApis.appendKpis(
                    scheduleKpi.withSyncPolicy(flagL),
                    pingKpi.withSyncPolicy(flagJ),
                    cellKpi.withSyncPolicy(flagM),
                    signalKpi.withSyncPolicy(flagO),
                    usageKpi.withSyncPolicy(flagP),
                    coverageKpi.withSyncPolicy(flagK)
                )
            )

            enableSyncs()

            // Update Trigger when Start
            applyTriggerStatus(eventRepository.getConfig().getStatus())
            // Attached after the current status is applied, so toggles reflect the config at start
            // and then follow later changes.
            eventRepository.addChangeListener(syncTrigger)

            // Every listener is already registered when the detector is powered on.
            globalDetector.powerOn()

            callback?.invoke()
        }
    }

    /**
     * Copies the receiver and appends, leaving the original list untouched.
     */
    private fun List<PolicyHolder>.appendKpis(vararg kpis: PolicyHolder): List<PolicyHolder> {
        val mutableList = this.toMutableList()
        mutableList.addAll(kpis)
        return mutableList
    }

    /**
     * Snapshots each holder's policy right away, since kpiList is evaluated before this call. It
     * attaches a listener to source, records the binding for stop and returns source unchanged.
     */
    fun registerKpis(source: EventSource<*>, kpiList: List<PolicyHolder>): EventSource<*> {
        val syncKpis = kpiList.map { SyncKpi(it.getPolicy(), it) }
        // Both filters are lambdas, so running and enabled states are read again on each event,
        // not at registration.
        val popApis = { syncKpis.filter { it.kpi.isRunning().not() && it.kpi.isEnabled() }.map { it.kpi } }
        val refreshableApis = { syncKpis.filter { it.kpi.isRunning() && it.kpi.isEnabled() }.map { it.kpi } }

        val listener = source.addListener { _ ->

            source.doAsync {
                var analyticsRegistered = false
                // Checked and, when expired, refreshed before any sync, so a burst of events
                // within 12 hours logs SdkRunning once.
                val expired = isRunExpired()

                if (expired) {
                    sdkStatusRepository.logEvent(SdkEvent3.SdkRunning)
                    updateLastRun()
                }

                // refreshApis calls back synchronously, but the body only posts work to the UI
                // thread, so this background block goes on before the syncs run.
                refreshApis(popApis(), refreshableApis()) { refresh ->
                    uiThread {

                        Logger.Log.info("AFTER REFRESH CALLED. Sync Available: $refresh")

                        if (refresh) {
                            // Starts from the size of all syncKpis, not the filtered lists.
                            // Example: two holders, first syncable and second not; the second
                            // drops it to 1, and the first one's callback drops it to 0, which
                            // attaches the listener.
                            var numberOfKpisToSync = syncKpis.size

                            Logger.Log.info("Total Kpis to check sync: $numberOfKpisToSync")
                            // Restores this registration's policy before syncing, undoing whatever
                            // another registration set on the shared holder.
                            syncKpis.forEach { kpi ->
                                kpi.kpi.setPolicy(kpi.syncPolicy)

                                syncAsync(kpi.kpi) { isSyncable ->
                                    if (isSyncable) {
                                        try {
                                            Logger.Log.tag("WeplanApi").info(
                                                "SYNC Event:"
                                                        + source.javaClass.simpleName
                                                        + " Kpi: "
                                                        + kpi.kpi.javaClass.simpleName
                                                        + " SyncPolicy: "
                                                        + kpi.kpi.getPolicy().javaClass.simpleName
                                            )

                                            // For a syncable holder the count goes down only when
                                            // the holder fires this callback, not when the sync
                                            // starts.
                                            kpi.kpi.addCallback {
                                                if (--numberOfKpisToSync <= 0) {
                                                    analyticsRegistered = true
                                                    Logger.Log.info("Syncing analytics after all kpis are sync [could sync last one]")
                                                    sdkStatusRepository.addListener {}
                                                }
                                            }
                                        } catch (ex: Exception) {
                                            // Exceptions from logging or registering the callback
                                            // go to the host app; the counter is not decremented
                                            // in that case.
                                            StatsController.notifyHostApp("Error synchronizing Kpi", ex)
                                        }
                                    } else {
                                        if (--numberOfKpisToSync <= 0) {
                                            analyticsRegistered = true
                                            Logger.Log.info("Syncing analytics after all kpis are sync [couldn't sync last one]")
                                            sdkStatusRepository.addListener {}
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Read on the background thread once refreshApis has returned; when set, it adds
                // one more empty listener to sdkStatusRepository for an expired run.
                if ((expired) && (!analyticsRegistered)) {
                    Logger.Log.info("Syncing SdkRun event analytics because no kpi were synced before")
                    sdkStatusRepository.addListener {}
                }
            }
        }

        eventBindings.add(
            newEventBinding(
                source,
                listener
            )
        )
        return source
    }

    private fun applyTriggerStatus(me: Status) {
        // isSupported drives toggleOff and isEnabled drives toggleOn, each switched independently.
        Logger.Log.info("Updating trigger status -> scanWifi: ${me.isSupported()}, badAccuracy: ${me.isEnabled()}")
        if (me.isSupported()) {
            toggleOff.enable()
        } else {
            toggleOff.disable()
        }

        if (me.isEnabled()) {
            toggleOn.enable()
        } else {
            toggleOn.disable()
        }
    }

    /**
     * Built once at construction, so start and stop add and remove the same listener instance.
     */
    private val syncTrigger = CallbackConfig.SdkTriggerConfig { status ->
        applyTriggerStatus(status as Status)
    }

    /**
     * Sets the cache as well as the preference, so the getter never re-reads a stale stored value.
     */
    private fun updateLastRun() {
        lastRunDate = WeplanDateUtils.now()
        preferences.saveLongPreference(
            SDK_RUN_LAST_EVENT_TIMESTAMP,
            lastRunDate!!.millis
        )
    }

}
