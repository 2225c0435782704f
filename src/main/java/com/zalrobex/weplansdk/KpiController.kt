/*
 * Keeps one KPI generator (KpiSnapshotSaver) per active SIM subscription and feeds detector events
 * to them, starting and stopping as the remote generation policy changes. enable reads the stored
 * settings, registers both policies and calls startKpi when generation is active. startKpi
 * attaches the config and subscription listeners, then on a background thread creates generators
 * and binds one detector per source origin. Detector events pass through SimEventListener to
 * onTrigger, which filters them and dispatches either to every generator or to the one matching
 * the event's simId. The enabled flag and the kpiGens map are shared state, changed only inside
 * methods that lock this instance; sending and cleanup go to a separate PolicyHolder.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.repository.sqlite.SdkDatabaseAvailability
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger

/**
 * Subclasses supply createKpi and override one of the origin getters; the PolicyHolder and SdkHook
 * members either forward to controller or drive the start/stop cycle below.
 */
abstract class KpiController(
    private val context: Context,
    private val kpiRepository: StatsRepository,
    private val delegate: PolicyHolder? = null
) : PolicyHolder, SdkHook {

    /**
     * Set by startKpi and cleared by stopKpi; it gates subscription-set events and the deferred
     * binding work that startKpi schedules.
     */
    private var enabled: Boolean = false
    private val repository by lazy { InfoProviderHolder.getProvider(context).getRemoteConfig() }
    private val pendingCallbacks: MutableList<() -> Unit> = mutableListOf()

    /**
     * True when any source origin is the dataSource of a DataEventType whose kind is MultiSim; for
     * origins [A, B] where only B is such a source, the result is true. Being lazy, it is computed
     * once from the first getSourceOrigins result.
     */
    private val hasMultiSim by lazy {
        val tiggerSourceList = DataEventType.values()
            .filter { it.kind == TriggerType.MultiSim }.map { it.dataSource }

        getSourceOrigins().any { tiggerSourceList.contains(it) }
    }

    private val config: SessionController by lazy {
        InfoProviderHolder.getProvider(context).getSessionController()
    }

    class EventListener(
        private val outer: KpiController
    ) : NamedEventListener<SubscriptionSet> {
        override fun onNewEvent(event: SubscriptionSet) {
            // Subscription events are ignored until startKpi has run and permissions hold.
            if (outer.hasRequiredPermissions() && outer.enabled) {
                doAsync {
                    val subscriptionList = event.getHops()
                    // Enable runs before disable on the same list, so newly active SIMs gain a
                    // generator and any tracked simId missing from the list then loses its
                    // generator.
                    outer.enableSubscriptions(subscriptionList)
                    outer.disableSubscriptions(subscriptionList)
                }
            }
        }
    }
    private val detector: EventSource<SubscriptionSet> by lazy {
        context.getStorage().getSubscriptionDetector()
    }

    private val listener: NamedEventListener<SubscriptionSet> by lazy {
        EventListener(this)
    }

    /**
     * Lazy, so an overridden sendDataApiCall is read on first use rather than during base-class
     * construction; a supplied delegate replaces SyncableDataCleaner entirely.
     */
    private val controller: PolicyHolder by lazy {
        delegate ?: SyncableDataCleaner(
            context,
            kpiRepository,
            sendDataApiCall
        )
    }

    /**
     * One instance per origin; it tags each raw event with origin.source before handing it to
     * onTrigger.
     */
    class SimEventListener(
        private val outer: KpiController,
        private val origin: SourceOrigin
    ) : NamedEventListener<Any> {
        override fun getName(): String =
            outer.javaClass.simpleName

        override fun onNewEvent(event: Any) {
            outer.onTrigger(origin.source, event)
        }
    }

    class DetectorBinding(
        private val detector: EventSource<Any>,
        private val listener: NamedEventListener<Any>
    ) {
        fun unbind() {
            detector.removeListener(listener)
        }

        fun bind() {
            detector.attachListener(listener)
        }
    }

    /**
     * Built once on first bind or unbind, so later changes to the origin list are not seen; an
     * origin listed twice keeps only its last binding.
     */
    private val bindings by lazy {
        val map = HashMap<SourceOrigin, DetectorBinding>()

        for (origin in getSourceOrigins()) {
            val detector = context.getStorage().getDataForEvent(origin) as EventSource<Any>
            val listener = SimEventListener(this, origin)
            map[origin] = DetectorBinding(detector, listener)
        }

        map
    }

    /**
     * Each generator gets its own cell environment provider from createSubscriptionKpi, wrapped by
     * the subclass's createKpi, and calls SubscriptionsCallback after every saved snapshot.
     */
    private val kpiGenFactory: (SimSubscription2) -> KpiSnapshotSaver = { sdkSubscription ->
        KpiSnapshotSaver(
            context,
            sdkSubscription,
            createKpi(sdkSubscription, createSubscriptionKpi(sdkSubscription)),
            kpiRepository,
            onSnapshotSaved = SubscriptionsCallback(this)
        )
    }

    // Holds the KpiGen for each SubscriptionId
    private var kpiGens = hashMapOf<String, KpiSnapshotSaver>()

    /**
     * Runs every entry of pendingCallbacks each time a generator reports a saved snapshot.
     */
    class SubscriptionsCallback(
        private val outer: KpiController
    ) : () -> Unit {
        override fun invoke() {
            outer.pendingCallbacks.forEach { it.invoke() }
        }
    }

    abstract fun createKpi(subscription: SimSubscription2, cellEnvironment: CellEnvironmentProvider): TriggerSource2
    open fun getSourceOrigins(): List<SourceOrigin> = getEventTriggers()

    /**
     * The origin list under the other names controllers give it; a controller overrides one of
     * getSourceOrigins, getEventTriggers, getTriggers, getSources, getSyncables,
     * getSdkSubscriptionList and getReaders, and each falls through to the next until one answers.
     */
    open fun getEventTriggers(): List<SourceOrigin> = getTriggers()
    open fun getTriggers(): List<SourceOrigin> = getSources()
    open fun getSources(): List<SourceOrigin> = getSyncables()
    open fun getSyncables(): List<SourceOrigin> = getSdkSubscriptionList()
    /**
     * Only the SourceOrigin elements of getReaders are kept; with an empty reader list there are
     * no origins, so hasMultiSim is false and no detector bindings exist.
     */
    open fun getSdkSubscriptionList(): List<SourceOrigin> = getReaders().filterIsInstance<SourceOrigin>()
    open fun getReaders(): List<Any> = emptyList()

    /**
     * Runs once the controller is enabled (the SdkHook's onInit); reload is the name
     * CellTriggerSource gives it.
     */
    override fun onInit() = reload()
    open fun reload() {}

    // Kpi Gen state handlers
    private fun hasRequiredPermissions(): Boolean {
        // Requires a multi-SIM origin in every case; on Nougat or later READ_PHONE_STATE is not
        // checked, below it the permission must be granted.
        return isMultiSimSupported() &&
            (OSVersionUtils.isGreaterOrEqualThanNougat()
                || PermissionChecker.isGranted(context, SdkPermission.READ_PHONE_STATE))
    }

    open fun isMultiSimSupported(): Boolean {
        return isMultiSim()
    }

    private fun isMultiSim(): Boolean {
        return hasMultiSim
    }

    fun kpiSync(): SyncPolicy {
        return kpiRepository.getSource()
    }

    /**
     * Resolves the batch mode from the serialization policy, falling back to the sync policy only
     * for Unknown: a policy with Unknown and a sync policy with AsBatch sends as AsBatch. The
     * wrapper passes that resolved mode to serialization, and the same mode goes to the server
     * call.
     */
    internal open val sendDataApiCall: (SyncableGroup) -> ResultCallbackProvider = { data ->
        val kpiGenPolicy = kpiRepository.getSerializationPolicy()

        val batchMode: BatchMode = when(kpiGenPolicy.getBatchMode()) {
            BatchMode.AsArrayEvents -> BatchMode.AsArrayEvents
            BatchMode.AsBatch -> BatchMode.AsBatch
            BatchMode.Unknown -> kpiSync().getBatchMode()
        }

        data.applySerializationPolicy(SenderConfigWrapper(kpiGenPolicy, batchMode))

        InfoProviderHolder.getProvider(context).getServer().sendData(data, kpiRepository.getLastRecord(), batchMode)
    }

    private fun getDefaultSubscriptions(): List<SimSubscription2> {
        return listOf(config.getSession().dataSubscriptionOrDefault)
    }

    /**
     * Falls back to the single default data subscription when permissions fail or the session
     * lists no subscriptions, so at least one generator can exist.
     */
    private fun getActiveSubscriptions(): List<SimSubscription2> {
        if (hasRequiredPermissions()) {
            val active = config.getSession().getHops()
            if(active.isNotEmpty()) {
                return active
            }
        }

        return getDefaultSubscriptions()
    }

    @Synchronized
    private fun enableSubscriptions(subList: List<SimSubscription2>) {
        // The inner containsKey check matters when the list holds the same simId twice: both pass
        // the filter, but only the first creates a generator.
        subList
            .filter { it.isSubscriptionActive() && !kpiGens.containsKey(it.simId) }
            .forEach {
                if (!kpiGens.containsKey(it.simId)) {
                    Logger.info("Enabling KpiGen in ${javaClass.simpleName} for subscriptionId ${it.simId} from ${it.carrierName}")

                    kpiGens[it.simId] = kpiGenFactory(it)
                }
            }
    }

    @Synchronized
    private fun disableSubscriptions(subscriptionList: List<SimSubscription>) {
        val activeSubscriptionIdList = subscriptionList.map { it.simId }
        // Filter copies the keys into a new list first, so removing entries does not iterate the
        // map being changed.
        kpiGens.keys.filter {
            !activeSubscriptionIdList.contains(it)
        }.forEach {
            if (kpiGens.containsKey(it)) {
                Logger.info("Disabling KpiGen in ${javaClass.simpleName} for iccId $it")

                kpiGens.remove(it)
            }
        }
    }

    /**
     * Without the required permissions the provider is asked with a null subscription instead of
     * the given one.
     */
    private fun createSubscriptionKpi(subscription: SimSubscription): CellEnvironmentProvider {
        val simSubscription = if (hasRequiredPermissions()) subscription else null
        return InfoProviderHolder.getProvider(context).getCellEnvironmentProvider(simSubscription)
    }

    // Forwards the trigger to every active KpiGen
    @Synchronized
    private fun dispatchTrigger(trigger: SdkEventType, data: Any) {
        // Broadcast form, used for events that carry no subscription.
        kpiGens.forEach {
            it.value.onTrigger(trigger, data)
        }
    }

    override fun isRunning(): Boolean = true

    @Synchronized
    private fun dispatchTrigger(trigger: SdkEventType, event: Timestamped) {
        // Routes by the snapshot's simId; an event whose simId has no generator is dropped.
        val kpiGenSource = kpiGens[event.snapshot.simId]

        kpiGenSource?.onTrigger(trigger, event)
    }

    /**
     * The latest event of a subscription source may be absent; then there is no KpiGen to route
     * to and the trigger is dropped, as for an unknown simId.
     */
    @JvmName("dispatchLatestTrigger")
    private fun dispatchTrigger(trigger: SdkEventType, event: Timestamped?) {
        event?.let { dispatchTrigger(trigger, it) }
    }

    @Synchronized
    private fun stopKpi() {
        // Teardown happens only when enabled, so repeated calls are harmless; the config listeners
        // stay attached, letting a later active gen policy restart the controller.
        if (enabled) {
            Logger.info("Disabling ${javaClass.simpleName}")
            detector.removeListener(listener)

            bindings.forEach {
                it.value.unbind()
            }

            kpiGens.clear()
        }

        enabled = false
    }

    /**
     * Every gen policy update is registered first; startKpi and stopKpi check enabled, so an
     * update that keeps the same state changes nothing else.
     */
    private val kpiGenListener = CallbackConfig.KpiGenConfig(kpiRepository.getLastRecord()) {
            kpiGen ->
        Logger.info("Updating ${kpiRepository.getLastRecord().name} KpiGenPolicy -> Enabled: ${kpiGen.isActive()}")
        kpiRepository.register(kpiGen)

        if (kpiGen.isActive()) startKpi()
        else stopKpi()
    }

    private val kpiSyncListener = CallbackConfig.KpiSyncConfig(kpiRepository.getLastRecord()) {
            kpiSync ->
        kpiRepository.register(kpiSync)
    }

    @Synchronized
    private fun startKpi() {
        // Without a usable database nothing is attached and enabled stays false, so later
        // subscription events are ignored.
        if (SdkDatabaseAvailability.canGenerateData(context)) {
            if (!enabled) {
                Logger.info("Enabling ${javaClass.simpleName}")

                repository.addChangeListener(kpiGenListener)
                repository.addChangeListener(kpiSyncListener)
                detector.attachListener(listener)
                enabled = true

                // enabled becomes true before the background work, which binds the detectors
                // only while the controller is still enabled.
                doAsync {
                    // Locks the same monitor as the synchronized methods, so a stopKpi issued
                    // meanwhile either finishes first and clears enabled, or waits until binding
                    // is done.
                    synchronized(this@KpiController) {
                        if (enabled) {
                            enableSubscriptions(getActiveSubscriptions())
                            bindings.forEach {
                                it.value.bind()
                            }
                            Logger.info("Enabled ${kpiRepository.getLastRecord().name}")

                            // Schedules RestartAction on the UI thread, which calls onInit and so
                            // reload once generators and bindings exist.
                            uiThread(RestartAction(this@KpiController))
                        }
                    }
                }
            }
        } else {
            Logger.info("Kpi NOT enabled because database is not enabled")
        }
    }

    /**
     * Ignores its argument and always restarts the controller it was built with.
     */
    class RestartAction(
        private val outer: KpiController
    ) : (KpiController) -> Unit {
        override fun invoke(it: KpiController) {
            outer.onInit()
        }
    }

    override fun stop() {
        controller.stop()
    }

    override fun isActive2(): Boolean {
        return controller.isActive2()
    }

    override fun onTrigger(trigger: SdkEventType, event: Any) {
        // Ignore trigger if controller is disabled by KpiProfileConfig
        val genPolicy = kpiRepository.getSyncData()
        // Action triggers always pass; any other passes when the sync data is not a
        // KpiProfileConfig, or is one with KPIs enabled.
        if(trigger == SdkEventType.Action || genPolicy !is KpiProfileConfig || isDetectorActive(genPolicy)) {
            // Subscription sources resolve to their latest event and reach one generator by simId;
            // any other event is broadcast to all generators, both off the caller's thread.
            if (event is SubscriptionEventSource) {
                doAsync {
                    dispatchTrigger(trigger, event.getLatestEvent())
                }
            } else {
                doAsync {
                    dispatchTrigger(trigger, event)
                }
            }
        }
    }

    private fun isDetectorActive(profileConfig: KpiProfileConfig): Boolean {
        return profileConfig.isKpiEnabled()
    }

    override fun getPolicy(): FlagProvider {
        return controller.getPolicy()
    }

    override fun setPolicy(value: FlagProvider) {
        controller.setPolicy(value)
    }

    /**
     * Pending callbacks run once now and again whenever controller fires, each time before the
     * given callback.
     */
    override fun addCallback(callback: () -> Unit) {
        pendingCallbacks.forEach { it.invoke() }

        controller.addCallback {
            pendingCallbacks.forEach { it.invoke() }

            callback()
        }
    }

    /**
     * Reports the sync-side holder's state; isEnabledState reports this controller's own flag.
     */
    override fun isEnabled(): Boolean {
        return controller.isEnabled()
    }

    open fun isEnabledState(): Boolean {
        return enabled
    }

    // SDK Hook Events
    override fun enable() {
        // Settings are looked up by the repository's last record; both policies are registered
        // even when generation is inactive, in which case nothing starts.
        val config = repository.getConfig().getSettings(kpiRepository.getLastRecord())

        val genPolicy = config.genPolicy
        val syncPolicy = config.syncPolicy

        // Failures in registering or starting are reported to the host app instead of propagating
        // to the caller.
        try {
            kpiRepository.register(genPolicy)
            kpiRepository.register(syncPolicy)

            if (genPolicy.isActive()) startKpi()
        } catch (e: Exception) {
            HostAppNotifierProvider.notifyHostApp("Error enabling KpiController", e)
        }
    }

    override fun disable() {
        try {
            // Listeners are removed before stopKpi, so a later gen policy update can no longer
            // call startKpi.
            repository.removeChangeListener(kpiGenListener)
            repository.removeChangeListener(kpiSyncListener)
            stopKpi()
        } catch (e: Exception) {
            HostAppNotifierProvider.notifyHostApp("Error disabling KpiController", e)
        }
    }

    /**
     * Lets sendDataApiCall pass the resolved batch mode to serialization without changing the
     * stored policy.
     */
    private class SenderConfigWrapper(
        private val wrapped: DefaultValueProvider,
        private val batchMode: BatchMode
    ): DefaultValueProvider by wrapped {
        /**
         * Only getBatchMode is overridden; every other value comes from the wrapped policy.
         */
        override fun getBatchMode(): BatchMode = batchMode
    }
}
