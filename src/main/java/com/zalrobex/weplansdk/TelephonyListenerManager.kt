/*
 * Keeps one phone-state listener per active SIM subscription and publishes MonitoringStatus
 * snapshots built from the latest event of each subscription. startMonitoring attaches to the
 * account detector and registers listeners for the subscriptions in the settings. Every
 * SubscriptionSet the detector delivers makes the manager stop listeners for SIMs that are gone
 * and start listeners for new ones. Two maps hold the shared state: listeners holds the
 * registrations, and subscriptions holds the stored events that every dispatched status lists.
 * Subclasses supply the phone flags, the per-SIM listener and the final event emitted when a SIM
 * stops.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

abstract class TelephonyListenerManager(private val context: Context,
                                        private val extendedSdkAccountEventDetector: EventSource<SubscriptionSet>
): EventSource2<SubscriptionEventSource>(), SimRepository {

    private val lazySettings = lazy { InfoProviderHolder.getProvider(context).getSettingsRepository() }
    private val settingsRepository by lazySettings

    /**
     * The same flags are passed to every updateCells registration made by startListeners.
     */
    abstract val phoneFlags: List<ServiceEventKind>

    private fun telephonyRepository(sim: SimSubscription2) =
        InfoProviderHolder.getProvider(context).getCellEnvironmentProvider(sim)

    /**
     * Active registrations per SIM; start and stop decisions compare these keys by simId only.
     */
    private val listeners = HashMap<SimSubscription2, TelephonyData>()
    /**
     * Latest event per subscription, keyed by the event's snapshot; its values become the event
     * list of every MonitoringStatus.
     */
    private val subscriptions = HashMap<SimSubscription2, Timestamped>()

    private fun createMonitoringStatus(events: List<Timestamped>, latest: Timestamped): SubscriptionEventSource =  MonitoringStatus(events, latest)

    class MonitoringStatus(private val events: List<Timestamped>,
                           private val latest: Timestamped): SubscriptionEventSource {
        override fun getEvents(): List<Timestamped> = events

        override fun getLatestEvent(): Timestamped = latest

        override fun toString(): String {
            // The word is "Sim" when there is exactly one event and "Sims" for zero or more than
            // one.
            return "Monitoring ${if(events.size == 1) "Sim" else "Sims"}:\n" +
                events.fold("") { acc, item -> acc + "Date: ${WeplanDateUtils.formatDateTime(item.date)}, RLP: ${item.snapshot.relationLinePlanId}, iccId: ${item.snapshot.simId}, carrier: ${item.snapshot.carrierName}\n" } +
                "Latest: ${getLatestEvent()}"
        }
    }

    class TelephonyData(val telephonyRepository: CellEnvironmentProvider, val sdkPhoneStateListener: PhoneStateListener2)

    abstract fun createEvent(sim: SimSubscription2): Timestamped

    abstract fun createListener(telephonyRepository: CellEnvironmentProvider, sim: SimSubscription2): PhoneStateListener2

    /**
     * Attaches first, then registers listeners for the subscriptions currently in the settings
     * repository.
     */
    override fun startMonitoring() {
        extendedSdkAccountEventDetector.attachListener(listener)
        startListeners()
    }

    override fun stopMonitoring() {
        extendedSdkAccountEventDetector.removeListener(listener)
        // Passing an empty keep-list means no simId matches, so every listener is stopped and its
        // final event dispatched.
        stopListeners(listOf())
    }

    /**
     * Built once, so removeListener in stopMonitoring receives the same instance that
     * startMonitoring attached.
     */
    private val lazyListener = lazy {
        object : NamedEventListener<SubscriptionSet> {
            override fun onNewEvent(event: SubscriptionSet) {
                restartListeners(event)
            }
        }
    }


    private val listener by lazyListener

    private fun refreshSubscription(subscriptionId: Int) {
        Logger.Log.info("Try Refreshing $javaClass for $subscriptionId")
        // Matches on subscriptionId; an unknown id only produces the first log line.
        val subscription = subscriptions.entries.firstOrNull { it.key.subscriptionId == subscriptionId }
        subscription?.let {
            Logger.Log.info("Refreshing $javaClass for $subscriptionId")
            updateStatus(it.value)
        }
    }

    fun updateStatus(newStatus: Timestamped){
        // Replaces any event stored under the same snapshot, then dispatches all stored events
        // with this one as the latest.
        subscriptions[newStatus.snapshot] = newStatus
        dispatchEvent(createMonitoringStatus(subscriptions.values.toList(), newStatus))
    }

    /**
     * A single subscription's event is sent as the new status of that subscription (updateStatus).
     */
    fun dispatchEvent(event: Timestamped) = updateStatus(event)

    /**
     * Looks up by subscriptionId alone and returns null when nothing is stored for it.
     */
    final override fun getResult(sdkSubscription: SimSubscription2): Timestamped? {
        return subscriptions.entries.firstOrNull { it.key.subscriptionId == sdkSubscription.subscriptionId }?.value
    }

    private fun restartListeners(subscriptionSet: SubscriptionSet?) {
        Logger.Log.info("Restarting ${javaClass.simpleName}")
        // The settings read runs off the UI thread. Stop and start then run together on the UI
        // thread, so SIMs missing from the new list lose their listener before new ones are added,
        // while SIMs still present keep their listener.
        doAsync {
            val output = subscriptionSet?.hops ?: settingsRepository.getSubscriptionStatus().getSubscriptions()
            uiThread {
                stopListeners(output)
                startListeners(output)
            }
        }
    }

    /**
     * The default argument reads the settings on whatever thread calls this, which is the
     * startMonitoring caller.
     */
    private fun startListeners(subscriptions: List<SimSubscription2> = settingsRepository.getSubscriptionStatus().getSubscriptions()) {
        // SIMs that already have a listener are skipped, and inactive ones are never registered.
        val simIds = listeners.keys.map { it.simId }
        subscriptions
            .filter { !simIds.contains(it.simId) }
            .forEach {
                if(it.isSubscriptionActive()) {
                    val telephonyRepository = telephonyRepository(it)
                    val listener = createListener(telephonyRepository, it)

                    // Stored before the registration is posted, so a stop that runs before the
                    // post still finds and removes this entry.
                    listeners[it] = TelephonyData(telephonyRepository, listener)

                    Logger.Log.info("Start Listening RLP: ${it.relationLinePlanId}, SimId: ${it.simId}, MNC: ${it.mnc}, PhoneFlags: ${phoneFlags.joinToString(", ")}")

                    try {
                        // Registration always runs on the main looper, whichever thread started
                        // the listeners.
                        Handler(Looper.getMainLooper()).post {
                            telephonyRepository.updateCells(listener, phoneFlags)
                        }
                    }catch (e:Exception){
                        Logger.Log.error(e, "Error listening telephony data")
                    }
                }
            }
    }

    private fun stopListeners(subscriptions: List<SimSubscription2>) {
        val simIds = subscriptions.map { it.simId }
        // Selects the listeners whose simId is absent from the list to keep.
        listeners.filterNot {
            simIds.contains(it.key.simId)
        }.forEach {
            // The final event is stored so that the dispatched status includes it. The entry is
            // then removed a few lines below, so later statuses and getResult no longer see this
            // SIM.
            val subscription = createEvent(it.key)
            this.subscriptions[it.key] = subscription
            dispatchEvent(createMonitoringStatus(this.subscriptions.values.toList(), subscription))
            Logger.Log.info("Stop Listening RLP: ${it.key.relationLinePlanId}, SubscriberId: ${it.key.simId}, MNC: ${it.key.mnc}")
            // Removed on the main looper, after any registration still posted there.
            listeners[it.key]?.let { telephonyData ->
                Handler(Looper.getMainLooper()).post { telephonyData.telephonyRepository.updateSignal(telephonyData.sdkPhoneStateListener) }
            }
            // The map entry goes at once, without waiting for the posted unregistration to run.
            listeners.remove(it.key)
            this.subscriptions.remove(it.key)
        }
    }

    /**
     * Each stored subscription re-dispatches a full status, so N stored subscriptions yield N
     * MonitoringStatus events.
     */
    override fun refresh() {
        subscriptions.keys.apply {
            forEach {
                refreshSubscription(it.subscriptionId)
            }
        }
    }
}
