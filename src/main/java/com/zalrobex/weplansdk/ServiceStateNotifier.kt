/*
 * Shows one ongoing status notification per SIM slot describing the slot's data and voice service
 * state, cell and signal strength. showNotification creates the channel, builds a
 * ServiceStateNotification for the slot, stores it in a slot-keyed map and registers a listener on
 * the service-state repository. Each later event from that repository rebuilds the notification of
 * a slot that is already showing; it never adds a new slot. Each ServiceStateNotification also
 * listens to its subscription's telephony callbacks and reposts itself on signal changes.
 * Dismissing a slot cancels its notification, and the repository listener is removed once no slot
 * is left.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.telephony.CellInfo
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyManager

import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.extension.toCell
import com.zalrobex.sdk.core.view.dashboard.cell.CellStatusActivity
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

/**
 * [ServiceState] notifier
 */
internal class ServiceStateNotifier(private val context: Context) {

    companion object {
        /**
         * The map lives in the companion, so every ServiceStateNotifier instance shares it. It is
         * keyed by slot index, which keeps one notification per slot, and whether it is empty
         * decides if the repository listener is registered.
         */
        private val activeNotifications = HashMap<Int, ServiceStateNotification>()

        /**
         * Constants
         */
        private const val channelId = "ServiceStateChannelId"
        private const val channelName = "Network Service State"
    }

    // System services
    private val telephonyManager by lazy { context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager }
    private val notificationManager by lazy { context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    private val serviceStateListener by lazy { ServiceStateEventListener() }
    private val eventRepository: SimRepository by lazy { context.applicationContext.getStorage().getServiceStateDetector() }

    /**
     * Utils
     */
    private fun channelExists() = notificationManager.getNotificationChannel(channelId) != null

    /**
     * Synchronized so two callers cannot both see a missing channel and create it twice; the
     * level's code is passed as the channel importance, and sound and badge are turned off.
     */
    @Synchronized
    private fun createChannel(channelLevel: QualityLevel = QualityLevel.DEFAULT) {
        if (!channelExists()) {
            val mChannel = NotificationChannel(channelId,
                channelName, channelLevel.getCode())
            mChannel.setSound(null, null)
            mChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    /**
     * Does nothing for a slot with no notification; otherwise it cancels the notification and, if
     * that was the last one, stops listening to service-state events.
     */
    internal fun onStateDismissed(state: ConnectionDelegates) {
        if (containsNotification(state)) {
            removeNotification(state)
            if (activeNotifications.isEmpty()) {
                eventRepository.removeListener(serviceStateListener)
            }
        }
    }

    private fun removeNotification(state: ConnectionDelegates) {
        // remove returns null for a slot that is not present, so cancel is then skipped.
        activeNotifications.remove(state.snapshot.slotIndex)?.cancel()
    }

    private fun containsNotification(state: ConnectionDelegates): Boolean {
        return activeNotifications.containsKey(state.snapshot.slotIndex)
    }

    /**
     * isShowing and isNotificationShown give the same answer as the internal containsNotification
     * check on the slot index.
     */
    fun isShowing(state: ConnectionDelegates): Boolean {
        return activeNotifications.containsKey(state.snapshot.slotIndex)
    }

    fun isNotificationShown(state: ConnectionDelegates): Boolean = isShowing(state)

    /** Removes the slot's notification, as when the user dismisses it. */
    fun hideNotification(state: ConnectionDelegates) = onStateDismissed(state)

    /**
     * Entry point for showing a notification
     */
    fun showNotification(initialState: ConnectionDelegates) {
        // A slot that is already showing is left untouched; events from the repository keep it
        // current.
        if (containsNotification(initialState)) {
            return
        }

        createChannel()
        this.showNotificationFor(initialState)
        // The listener is added after the notification is stored, so the first event can already
        // find the slot in the map.
        if (!activeNotifications.isEmpty()) {
            eventRepository.addListener(serviceStateListener)
        }
    }

    private fun showNotificationFor(state: ConnectionDelegates) {
        Logger.info("Showing notification of rlp ${state.snapshot.slotIndex}")
        val slotIndex = state.snapshot.slotIndex
        // An existing notification is reused; a new one calls show() first, which starts its
        // telephony listening. update then records the state and posts it, and the map entry is
        // written last.
        val notification = activeNotifications[slotIndex] ?: ServiceStateNotification(
            context,
            state,
            notificationManager,
            telephonyManager
        ).apply {

            show()
        }

        notification.update(state)
        activeNotifications[slotIndex] = notification
    }

    /**
     * The multi-SIM service-state items are ConnectionDelegates; any other item is ignored.
     */
    private fun refreshIfShown(state: Timestamped?) {
        (state as? ConnectionDelegates)?.let { refreshIfShown(it) }
    }

    /**
     * Only slots that are already in the map are refreshed, so a state for a dismissed or
     * never-shown slot is dropped.
     */
    private fun refreshIfShown(state: ConnectionDelegates) {
        if (containsNotification(state)) {
            showNotificationFor(state)
        }
    }

    /**
     * Reacts to each repository event by taking the latest item, which may be null or of another
     * type.
     */
    inner class ServiceStateEventListener: NamedEventListener<SubscriptionEventSource> {
        override fun onNewEvent(event: SubscriptionEventSource) {
            refreshIfShown(event.getLatestEvent())
        }
    }

    /**
     * Notification implementation
     * Handles one notification per subscription
     */
    class ServiceStateNotification(
        private val context: Context,
        private val originalState: ConnectionDelegates,
        private val notificationManager: NotificationManager,
        rawTelephonyManager: TelephonyManager) {

        /**
         * currentState starts as the creation state and is replaced by each update, so callbacks
         * always build from the newest state.
         */
        private var currentState = originalState
        /**
         * Created lazily and bound to the subscription id current at first use; the first use is
         * show(), right after construction.
         */
        private val telephonyManager by lazy { rawTelephonyManager.createForSubscriptionId(currentState.snapshot.subscriptionId) }

        private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
            private var lastUpdate: Long = 0

            override fun onCellInfoChanged(cellInfo: List<CellInfo>?) {
                // Posted under the slot index plus a fixed offset, so it does not replace the
                // slot's own notification, which uses the plain slot index.
                if (cellInfo != null) {
                    // Cell info updates are shown in a separate notification
                    notificationManager.notify(
                        currentState.snapshot.slotIndex + 270787,
                        buildNotification(
                            currentState,
                            cellInfo.map { it.toCell() }
                        )
                    )
                }
            }

            // Only logs the registration result; the notification is not rebuilt here.
            override fun onServiceStateChanged(serviceState: ServiceState?) {
                super.onServiceStateChanged(serviceState)
                Logger.info("Carrier Aggregation: " + serviceState?.toServiceStateCellSignal()?.isRegistered)
            }

            override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
                refreshFromSignal()
            }

            // Synchronized and throttled to at most one rebuild per second: after an update at
            // 5000 ms, a call at 5800 is skipped and one at 6001 rebuilds. lastUpdate is set again
            // after notify, so the second is counted from the end of the build.
            @Synchronized
            private fun refreshFromSignal() {
                val currentTime = WeplanDateUtils.nowMillis()
                if (currentTime > lastUpdate + 1000) {
                    lastUpdate = currentTime
                    Logger.info("Updating notification through SignalStrength")
                    notificationManager.notify(currentState.snapshot.slotIndex, buildNotification(currentState))
                    lastUpdate = WeplanDateUtils.nowMillis()
                }
            }
        }

        /**
         * Stops the telephony callbacks before cancelling, so a late signal callback cannot repost
         * the notification.
         */
        fun cancel() {
            Logger.info("Canceling notification (${currentState.snapshot.carrierName}) ${currentState.snapshot.slotIndex}")
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            notificationManager.cancel(currentState.snapshot.slotIndex)
        }

        fun show() {
            Logger.info("Showing notification (${currentState.snapshot.carrierName}) ${currentState.snapshot.slotIndex}")

            // Registers for signal strength and service state only.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS or PhoneStateListener.LISTEN_SERVICE_STATE)
        }

        fun update(state: ConnectionDelegates) {
            currentState = state
            notificationManager.notify(state.snapshot.slotIndex, buildNotification(state))
        }

        /**
         * By default the cell list is read from the provider on every call, so each rebuild shows
         * fresh cells.
         */
        private fun buildNotification(state: ConnectionDelegates, cellList: List<Cell> = InfoProviderHolder.getProvider(context).getCellEnvironmentProvider(state.snapshot).getCells()): Notification {
            val subscription = state.snapshot
            val cell = cellList.getBestCell()

            // An empty label is used when the state has no cell identity.
            val cellLabel = state.cellIdentity?.run {
                "${this.type} ${this.nonEncriptedCellId}"
            } ?: ""

            val intent = Intent(context, CellStatusActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Tapping opens CellStatusActivity in a fresh task, because NEW_TASK together with
            // CLEAR_TASK replaces the task's existing activities.
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, context.getPendingIntentFlag())

            // The summary shows the slot as 1-based; ongoing and not auto-cancelled, so it stays
            // until cancel() removes it.
            return Notification.Builder(context, channelId)
                .setStyle(Notification.BigTextStyle().setSummaryText("NR ${state.nrState.name} -> [${subscription.slotIndex + 1}] (${subscription.carrierName}) $cellLabel")
                    .bigText(
                        "Data: ${state.dataStatus.name} ${state.dataRadioTechnology.code} ${state.dataCoverage.label} | " +
                                "Voice: ${state.voiceStatus.name} ${state.voiceRadioTechnology.code} ${state.voiceCoverage.label} | " +
                                "SS: ${cell?.signalStrength?.let { "${it.dbm} dbm" } ?: ""}\n" +
                                "CA: ${state.carrierAggregation}"
                    ))
                .setSmallIcon(R.drawable.ic_sim_card)
                .setChannelId(channelId)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .build()
        }
    }
}
