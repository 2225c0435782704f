/*
 * Decides whether a KPI may take a snapshot now and records it when it does. A caller asks
 * requestApproval, which checks the active KPI generation policy for ban time since the last
 * snapshot on the current connection and for byte usage limits. It then calls emitSnapshot, which
 * stamps the current telephony snapshot with the last trigger set and hands it to saveSnapshot.
 * saveSnapshot updates the per-connection and overall last dates that the ban-time check reads,
 * tells listeners, and writes the dates to preferences, where the init block reloads them.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

abstract class SnapshotManager(
    private val kpiMetadata: Event,
    private val sdkSubscription: SdkSubscription,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventDataProvider,
    telephonyRepository: CellEnvironmentProvider,
    private val eventualDataRepository: ConnectionStateEvaluator = ConnectionStateEvaluator(
        repositoryProvider,
        eventDetectorProvider,
        telephonyRepository,
        sdkSubscription
    ),
    kpiRepository: StatsRepository = repositoryProvider.getRepositoryFor(kpiMetadata),
    private val kpiUsageRepository: KpiUsageRepository = repositoryProvider.getKpiUsageRepository(),
    private val getActiveKpiGenPolicy: () -> KpiProfileConfig? = {
        kpiRepository.getSyncData() as? KpiProfileConfig
    }
) : TriggerSource2 {

    private val kpiGenerator = KpiSettingsReader(
        kpiMetadata = kpiMetadata,
        remoteConfigRepository = repositoryProvider.getRemoteConfig()
    )

    // Set while a requestApproval check is running; any call made meanwhile gets false at once
    // instead of waiting.
    private var callbackPending = false

    fun isEnabled() = eventualDataRepository.isRestrictedByForegroundService()

    fun getSnapshot() = eventualDataRepository.getCurrentSnapshot()

    fun getCurrentKpi() = eventualDataRepository.getNetworkType()

    /**
     * The KPI's custom settings from the remote config, read anew on every access; a subclass reads
     * them as the type its KPI's config carries (the cell collector overrides this with it).
     */
    open val kpiValue: Any? get() = kpiGenerator.getKpiSetting()

    /**
     * The KPI's custom settings from the remote config, read anew on every access (the ping KPI casts
     * them to PingSettings).
     */
    val config: Any? get() = kpiGenerator.getKpiSetting<Any>()

    // Preference key for the date of this KPI's last snapshot on any connection: a KPI whose name
    // is X gives lastKpiXDate.
    private val lastKpiDateKey = "lastKpi${kpiMetadata.name}Date"

    open var trigger: SdkEventType = SdkEventType.Unknown

    // The trigger set here stamps the snapshots emitted until another one is set.
    override fun addTrigger(trigger: SdkEventType) {
        this.trigger = trigger
    }

    // Holds only event types of kind Entry whose provider data is an EventSource;
    // isBanConditionMet uses the entry limit when any of them is active. Being lazy, the provider
    // is first queried on that check, not at construction.
    private val eventDetectors: List<EventSource<*>> by lazy {
        DataEventType
            .findByKind(TriggerType.Entry)
            .mapNotNull {
                eventDetectorProvider.getDataForType(it) as? EventSource<*>
            }
    }

    private val preferences: PreferenceStore by lazy {
        repositoryProvider.getPreferenceStore()
    }

    // Read at construction, which initializes the lazy preference store; it is 0 when nothing was
    // saved.
    private var lastKpiDate: WeplanDate = WeplanDate(preferences.getLongPreference(lastKpiDateKey, 0))

    private val lastDateByConnection: MutableMap<ConnectionType3, WeplanDate> = mutableMapOf()

    // Loads every connection type's last snapshot date, so getLastDate finds an entry for each; a
    // type never saved starts at 0.
    init {
        ConnectionType3.values().forEach {
            lastDateByConnection[it] = WeplanDate(preferences.getLongPreference(connectionKey(it), 0))
        }
    }

    // The fallback of 0 lies far in the past, so the ban time for that connection counts as met.
    fun getLastDate(connectionType: ConnectionType3) = lastDateByConnection[connectionType] ?: WeplanDate(0)

    // The per-connection key puts the type code before the KPI name: code C and name X give
    // lastKpiCXDate.
    private fun connectionKey(type: ConnectionType3) = "lastKpi${type.code}${kpiMetadata.name}Date"

    private val snapshotListeners = mutableListOf<TriggerSource2.Listener>()

    // Duplicates are ignored, so each listener is told once per snapshot.
    override fun addListener(listener: TriggerSource2.Listener) {
        if (snapshotListeners.contains(listener).not()) {
            snapshotListeners.add(listener)
        }
    }

    // The caller's function receives the trigger-stamped current snapshot and may return a changed
    // or wrapped one; whatever it returns is what gets saved and sent to listeners.
    fun emitSnapshot(getSnapshot: (TriggerSnapshot) -> TriggerSnapshot) {
        saveSnapshot(getSnapshot(TriggeredSnapshot(trigger, eventualDataRepository.getCurrentSnapshot())))
    }

    private fun isApproved(connectionKind: ConnectionKind): Boolean {

        // First check new kpi gen policy
        val isApproved: Boolean? = getActiveKpiGenPolicy()?.run {

            // With a policy, approval needs all three: isWifiOnly, ban time met, and the policy
            // conditions met.
            isWifiOnly && isBanConditionMet(this, connectionKind)
                && eventualDataRepository.isKpiGenPolicyMet(this)
        }

        // Without a kpi gen policy the snapshot is approved
        return isApproved
            ?: run {
                Logger.tag("EventConditionChecker").info("Snapshot approved because using legacy checker")
                true
            }
    }

    // Entry mode takes the policy's min count, otherwise its max count; isBanConditionMet adds the
    // result to the last date as minutes.
    private fun getLimit(policy: KpiProfileConfig, networkType: ConnectionKind, isEntry: Boolean): Int {
        return when {
            isEntry -> policy.getMinCount(networkType)
            else -> policy.getMaxCount(networkType)
        }
    }

    private fun isBanConditionMet(policy: KpiProfileConfig, networkType: ConnectionKind): Boolean {

        // The entry limit applies only when the policy allows background work and an entry
        // detector is active.
        val hasMinTime = policy.isBackgroundAllowed && isAnyDetectorActive()
        val minTime = getLimit(policy, networkType, hasMinTime)
        val lastExecutionDate = getLastDate(networkType.getNetworkType())
        // Example: a last snapshot on this connection at 10:00 with a limit of 15 gives 10:15, so
        // the condition holds only after 10:15.
        val isMinTimeMet = lastExecutionDate.plusMinutes(minTime).isBeforeNow()

        Logger.tag("EventConditionChecker").info(
            "Meet [${kpiMetadata.name}] " +
                "${networkType.getNetworkType().displayName} " +
                "${if (hasMinTime) "Entry " else ""}BanTime Condition $isMinTimeMet"
        )
        return isMinTimeMet
    }

    // A non-positive value from getTimeoutMs turns this check off and yields false. Otherwise the
    // bytes this KPI generated on the current connection from yesterday through today are summed,
    // and the limit counts as reached when the sum equals or exceeds that value.
    private fun isDailyLimitReached(policy: KpiProfileConfig, networkType: ConnectionKind) =
        policy.getTimeoutMs(networkType).takeIf { it > 0 }
            ?.let { timeout ->

                val connectionType = networkType.getNetworkType()
                val d = kpiUsageRepository.getPeriod(
                    kpi = kpiMetadata,
                    connection = connectionType,
                    dateStart = WeplanDateUtils.now().toLocalDate().minusDays(1),
                    dateEnd = WeplanDateUtils.now().toLocalDate()
                )
                    .sumOf(TrafficUsage::getBytesGen)

                d >= timeout
            } ?: false

    // Works like isDailyLimitReached, but sums the last 30 days and compares with getWindowMs.
    private fun isMonthlyLimitReached(policy: KpiProfileConfig, networkType: ConnectionKind) =
        policy.getWindowMs(networkType).takeIf { it > 0 }
            ?.let { window ->

                val connectionType = networkType.getNetworkType()
                val d = kpiUsageRepository.getPeriod(
                    kpi = kpiMetadata,
                    connection = connectionType,
                    dateStart = WeplanDateUtils.now().toLocalDate().minusDays(30),
                    dateEnd = WeplanDateUtils.now().toLocalDate()
                )
                    .sumOf(TrafficUsage::getBytesGen)

                d >= window
            } ?: false

    private fun isAnyDetectorActive() = eventDetectors.any { it.isActive() }

    // Dates change in memory first, so the next ban-time check sees them at once. Listeners are
    // called on the caller's thread, and only the preference writes run in the background.
    fun saveSnapshot(snapshot: TriggerSnapshot) {
        val now = WeplanDateUtils.now()
        lastDateByConnection[snapshot.connection] = now
        this.lastKpiDate = now

        snapshotListeners.forEach {
            it.onEventChanged(snapshot, sdkSubscription)
        }

        doAsync {
            preferences.saveLongPreference(lastKpiDateKey, now.millis)
            preferences.saveLongPreference(connectionKey(snapshot.connection), now.millis)
        }
    }

    // The callback gets true when there is no policy, or when the ban-time and policy checks pass
    // and no usage limit is reached. When a limit is set, the callback runs on a background
    // thread.
    fun requestApproval(callback: (Boolean) -> Unit) {

        when {

            // Check if an approval is already in progress
            callbackPending -> callback(false)

            else -> {
                callbackPending = true

                val callbackCheck: (Boolean) -> Unit = {
                    callbackPending = false
                    callback(it)
                }

                // The policy is read here for the limit checks, and isApproved reads it again.
                getActiveKpiGenPolicy()?.let { policy ->

                    val connectionKind = eventualDataRepository.getNetworkType()

                    when {
                        isApproved(connectionKind).not() -> callbackCheck(false)

                        policy.getTimeoutMs(connectionKind) > 0
                            || policy.getWindowMs(connectionKind) > 0 -> doAsync {
                            // A reached daily limit gives false without reading monthly usage;
                            // otherwise the result is true only when the monthly limit is not
                            // reached either.
                            val isBelowThreshold =
                                isDailyLimitReached(policy, connectionKind)
                                    .takeIf { it.not() }
                                    ?.let { isMonthlyLimitReached(policy, connectionKind) }
                                    ?.not()
                                    ?: false

                            callbackCheck(isBelowThreshold)
                        }

                        else -> callbackCheck(true)
                    }
                } ?: callbackCheck(true)
            }
        }
    }

    // Adds the trigger to a telephony snapshot; every other TelephonySnapshot member is delegated
    // to the wrapped one.
    class TriggeredSnapshot(
        override val trigger: SdkEventType,
        private val snapshot: TelephonySnapshot
    ) : TriggerSnapshot, TelephonySnapshot by snapshot
}
