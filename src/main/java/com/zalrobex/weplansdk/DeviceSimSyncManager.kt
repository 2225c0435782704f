/*
 * Keeps a published SIM subscription snapshot in step with the device. Three listeners react to
 * user registration, device SIM cell events and SIM repository changes. Each one refetches the
 * session's SubscriptionSet and passes it to syncSdkAccount. syncSdkAccount drops hops without a
 * SIM id, compares the rest with the last emitted set through isSameSims, and calls onNewEvent
 * only when they differ. startMonitoring attaches the listeners and then pushes an initial fetch
 * through the same check, and stopMonitoring detaches the same three instances.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Emits an SubscriptionSet only when its SIM set differs from the snapshot held by getData(), per
 * isSameSims.
 */
internal class DeviceSimSyncManager(
    private val context: Context,
    private val deviceSimSubscriptionEventDetector: EventSource<CellListProvider> = context.getStorage().getDeviceSimEventSource(),
    private val userRegisteredEventDetector: EventSource<TraceRouteSummary> = context.getStorage().getUserRegisteredEventSource()
) : EventSource2<SubscriptionSet>() {

    /**
     * Created eagerly with the manager, unlike the two lazy providers below; listeners call its
     * sync() before refetching when the SIM state may be stale.
     */
    private val simRepository = InfoProviderHolder.getProvider(context).getSimManager()

    /**
     * Resolved on the first fetch; fetchSdkAccount calls start() on it before every background
     * getSession().
     */
    private val accountProvider: SessionController by lazy {
        InfoProviderHolder.getProvider(context).getSessionController()
    }

    private val simInfoProvider by lazy {
        context.getStorage().getSimRepository()
    }

    override fun getStatusHistory(): DataEventType = DataEventType.ExtendedSdkAccount

    /**
     * Each listener is built once, so stopMonitoring removes the very instance that
     * startMonitoring attached.
     */
    private val simChangeListener by lazy { SimChangeListener(this) }
    private val deviceSimListener by lazy { DeviceSimEventListener(this) }
    private val accountRefreshListener by lazy { AccountRefreshListener(this)}

    /**
     * Slot layout of the last emitted set, written only by syncSdkAccount and read by
     * AccountRefreshListener; empty until the first emission.
     */
    private var simKey: String = ""

    /**
     * Sorts by slot and joins with the default ", " separator, marking the data SIM with '*'; slot
     * 1 (data) and slot 0 give "0, 1*".
     */
    private fun buildSlotKey(sims: List<SimSubscription2>): String {
        return sims.sortedBy { it.slotIndex }.joinToString { "${it.slotIndex}${if (it.isDataSubscription()) "*" else ""}" }
    }

    /**
     * Keeps only hops whose simId is non-empty; every other member is delegated to the wrapped
     * set.
     */
    private fun filterValidSims(sdkAccount: SubscriptionSet): SubscriptionSet {
        return ValidSimAccount(context, sdkAccount)
    }

    override fun startMonitoring() {
        userRegisteredEventDetector.attachListener(simChangeListener)
        deviceSimSubscriptionEventDetector.attachListener(deviceSimListener)
        simInfoProvider.attachListener(accountRefreshListener)
        val sdkAccount = fetchSdkAccount()
        Logger.Log.info("Current SdkAccount: $sdkAccount")
        syncSdkAccount(SdkAccountWrapper(sdkAccount))
    }

    override fun stopMonitoring() {
        userRegisteredEventDetector.removeListener(simChangeListener)
        deviceSimSubscriptionEventDetector.removeListener(deviceSimListener)
        simInfoProvider.removeListener(accountRefreshListener)
    }

    //region Listeners
    class SimChangeListener(private val manager: DeviceSimSyncManager) : NamedEventListener<TraceRouteSummary> {
        override fun onNewEvent(event: TraceRouteSummary) {
            manager.simRepository.sync()
            manager.syncSdkAccount(SdkAccountWrapper(manager.fetchSdkAccount()))
            Logger.Log.info("Sim change detected")
        }
    }

    class DeviceSimEventListener(private val manager: DeviceSimSyncManager) : NamedEventListener<CellListProvider> {
        override fun onNewEvent(event: CellListProvider) {

            Logger.Log.info("New DeviceSim Event")
            when {
                // With no cells the account is passed on with zero hops, so it is emitted only
                // when the previous snapshot held at least one hop.
                event.cells.isEmpty()        -> {
                    // EMPTY!
                    manager.syncSdkAccount(SdkAccountWrapper(EmptySimAccount(manager.fetchSdkAccount())))
                    Logger.Log.info("EmptyDeviceSimStatus")
                }
                // When the repository reports sync enabled, the account is refetched without a
                // sync() call; otherwise the else branch syncs the repository first.
                manager.simRepository.isSyncEnabled() -> {
                    manager.syncSdkAccount(SdkAccountWrapper(manager.fetchSdkAccount()))
                    Logger.Log.info("Phone and Sdk Synced")
                }
                else                         -> {
                    manager.simRepository.sync()
                    manager.syncSdkAccount(SdkAccountWrapper(manager.fetchSdkAccount()))
                    Logger.Log.info("Sim change detected")
                }
            }
        }
    }

    class AccountRefreshListener(private val manager: DeviceSimSyncManager) :
        NamedEventListener<SubscriptionEventSource> {
        override fun onNewEvent(event: SubscriptionEventSource) {
            // The key is built from the event's subscriptions, but the refetch happens either way,
            // and duplicates are dropped later by isSameSims.
            val slotKey = manager.buildSlotKey(event.getEvents().map { it.getSimSubscription() })
            if(slotKey == manager.simKey) {
                // An unchanged slot layout still refreshes the accounts
            }
            Logger.Log.tag("Account").info("REFRESH ACCOUNTS")
            manager.syncSdkAccount(SdkAccountWrapper(manager.fetchSdkAccount()))
            Logger.Log.info("Sim change detected")
        }
    }
    //endregion

    private fun syncSdkAccount(sdkAccount: SubscriptionSet, force: Boolean = false) {
        // The new set is filtered to hops with a SIM id before comparison, but the unfiltered set
        // is what feeds simKey and gets emitted.
        val synced = filterValidSims(sdkAccount).isSameSims()
        Logger.Log.info("Synced: $synced Forced: $force")
        // force defaults to false, so emission normally depends on the comparison alone.
        if(synced.not() || force) {
            simKey = buildSlotKey(sdkAccount.getHops())
            onNewEvent(sdkAccount)
        }
    }

    private fun fetchSdkAccount(): SubscriptionSet {
        var sdkAccount: SubscriptionSet? = null
        // The latch lets the caller wait for the background fetch; await returns after one second
        // even if countDown never ran.
        val countDownLatch = CountDownLatch(1)
        doAsync {
            accountProvider.start()
            sdkAccount = accountProvider.getSession()
            countDownLatch.countDown()
        }
        countDownLatch.await(1, TimeUnit.SECONDS)

        var currentAccount = sdkAccount
        // Null here means the background task did not finish in time, so the session is read
        // directly on the calling thread, which may block.
        if(currentAccount == null) {
            currentAccount = accountProvider.getSession()
            Logger.Log.tag("StrictMode").info("Too slow...")
        }


        return currentAccount
    }

    private fun SubscriptionSet.isSameSims(): Boolean {

        val sdkAccount = this
        // getData() holds the last emitted set; before any emission it yields no hops, so any new
        // set with at least one hop counts as different.
        val simHops = (getData() as SubscriptionSet?)?.getHops() ?: listOf()
        val simRLPs = simHops.map { it.relationLinePlanId }
        val simCarrierIds = simHops.map { it.carrierName }

        val sdkHops = sdkAccount.getHops()

        // The sets differ if the counts differ or if any new hop's plan id or carrier is missing
        // from the old lists. Each field is checked on its own, so old [A/x, B/y] and new [A/y,
        // B/x] still compare equal.
        if (simRLPs.size != sdkHops.size ||
                sdkHops.firstOrNull { !simRLPs.contains(it.relationLinePlanId) } != null ||
                sdkHops.firstOrNull { !simCarrierIds.contains(it.carrierName) } != null
        ) {
            return false
        }
        return true
    }

    /**
     * Each call runs a fresh fetch, so it can block for about a second.
     */
    override fun getCurrentData(): SubscriptionSet = fetchSdkAccount()

    class ValidSimAccount(context: Context, private val sdkAccount: SubscriptionSet): SubscriptionSet by sdkAccount {
        private val simsWithId = sdkAccount.getHops().filter {
            it.simId.isNotEmpty()
        }
        override fun getHops(): List<SimSubscription2> {
            return  simsWithId
        }

    }

    /**
     * Reports no hops while delegating every other member, including the account id, to the
     * fetched set.
     */
    class EmptySimAccount(private val sdkAccount: SubscriptionSet): SubscriptionSet by sdkAccount {
        override fun getHops(): List<SimSubscription2> = Collections.emptyList()

        override fun toString(): String {
            var string = "DeviceSimStatus:\n"
            string += "WeplanAccount: ${getWeplanAccountId()}\n"
            string += "No Sims Detected"

            return string
        }
    }

    /**
     * Produces the multi-line dump logged in startMonitoring; slots print 1-based, so slotIndex 0
     * shows as "Slot: 1".
     */
    class SdkAccountWrapper(private val sdkAccount: SubscriptionSet): SubscriptionSet by sdkAccount {
        override fun toString(): String {
            var string = "DeviceSimStatus:\n"
            string += "WeplanAccount: ${getWeplanAccountId()}\n"
            sdkAccount.getHops().forEach {
                string += " - RLP: ${it.relationLinePlanId}, Carrier: ${it.carrierName}, Slot: ${it.slotIndex+1}, IccId: ${it.simId}, SubscriptionId: ${it.subscriptionId}, MNC: ${it.mnc}\n"
            }

            return string
        }
    }
}
