/*
 * Base for event sources that start monitoring when the first listener is attached and stop when
 * the last is removed or all are cleared. Subclasses implement startMonitoring and stopMonitoring
 * and call dispatchEvent, which records the latest status, notifies listeners asynchronously and
 * adds the event to the stats. Errors from start, stop and listener callbacks are caught and
 * reported to the host app, not propagated. subscribe moves every current listener to another
 * detector and then clears this one.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

abstract class EventSource2<T> constructor(
    private val eventStatusRepository: MarkerQ3 = NoOpSdkEvents.INSTANCE
) : Subscribable<T> {

    /**
     * Null entries are tolerated: iteration skips them, and getListeners maps each to an empty
     * name.
     */
    private val listeners: MutableList<NamedEventListener<T>?> = mutableListOf()

    private fun <T : Any> List<T?>.forEachNotNull(action: (T) -> Unit) {
        for (element in filterNotNull()) action(element)
    }

    /**
     * Monitoring stops only when a removal empties the list; removing an unknown listener just
     * logs.
     */
    override fun removeListener(listener: NamedEventListener<T>) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)

            if (listeners.isEmpty()) {
                try {
                    Logger.tag("Event").info("Stopping ${this.javaClass.simpleName}")
                    stopMonitoring()
                } catch (e: Exception) {
                    StatsController.notifyHostApp("Error stopping to monitor event", e)
                }
            }
        } else {
            Logger.info("Not removing listener of ${this.javaClass.simpleName}, not listening")
        }
    }

    /**
     * Listeners are attached to the target before clearListeners runs, so none is lost; clearing
     * then stops this source's monitoring if it had any listeners.
     */
    override fun subscribe(eventDetector: EventSource<T>) {
        listeners.forEach {
            if (it == null) return@forEach
            eventDetector.attachListener(it)
        }

        clearListeners()
    }

    /**
     * Set only by dispatchEvent, so it stays null until the first event.
     */
    final override var latestStatus: StatusSource.LatestStatus<T>? = null
        private set

    fun dispatchEvent(event: T) {

        if (isLoggingEnabled()) {
            Logger.tag("Event").info("New Event from ${this.javaClass.simpleName}: $event")
            AnalyticsLogger.INSTANCE.logEvent(getStatusHistory(), this.javaClass.simpleName, event as Any, (event as Any).javaClass)
        }
        // Set before the asynchronous notification, so latestStatus already holds this event when
        // listeners run.
        latestStatus = DetectionStatus(event)

        // Listeners are notified off the calling thread: those attached when the event came. Each
        // call is isolated, so one failing listener is reported and the rest still receive the event.
        val receivers = listeners.toList()
        doAsync {
            receivers.forEachNotNull {
                try {
                    it.onNewEvent(event)
                } catch (e: Exception) {
                    StatsController.notifyHostApp("Error notifying event", e)
                }
            }
        }

        // For SdkEvent2, the inner value is added to the stats rather than the wrapper.
        (if (event is SdkEvent2) event.value else event)?.let { StatsController.addStat(it) }
    }

    /**
     * Off by default; a subclass that returns true gets each event logged and passed to
     * AnalyticsLogger with getStatusHistory().
     */
    open fun isLoggingEnabled(): Boolean = false

    /**
     * Duplicates are ignored, and monitoring starts only when the size becomes 1; a second attach
     * adds its listener without restarting.
     */
    override fun attachListener(listener: NamedEventListener<T>) {
        if (listeners.contains(listener).not()) {
            listeners.add(listener)

            if (listeners.size == 1) {
                try {
                    Logger.tag("Event").info("Initializing ${this.javaClass.simpleName}")
                    startMonitoring()
                } catch (e: Exception) {
                    StatsController.notifyHostApp("Error starting to monitor event", e)
                }
            }
        } else {
            Logger.info("Not adding listener of ${this.javaClass.simpleName}, already listening")
        }
    }

    /**
     * Stops monitoring whenever the list was non-empty; on an empty list it does nothing.
     */
    override fun clearListeners() {
        if (listeners.isNotEmpty()) {
            listeners.clear()
            try {
                Logger.tag("Event").info("Stopping ${this.javaClass.simpleName}")
                stopMonitoring()
            } catch (e: Exception) {
                StatsController.notifyHostApp("Error stopping to monitor event after clear", e)
            }
        }
    }

    override fun getListeners(): List<String> {
        return listeners.map {
            it?.getName().orEmpty()
        }
    }

    /**
     * Counts every entry, null or not.
     */
    override fun isActive(): Boolean {
        return listeners.size > 0
    }

    abstract fun startMonitoring()

    abstract fun stopMonitoring()

    /**
     * Re-sends the current value through the full dispatchEvent path; a null from getCurrentData
     * dispatches nothing.
     */
    override fun refresh() {
        getCurrentData()?.let { dispatchEvent(it) }
    }

    class DetectionStatus<T>(private val value: T): StatusSource.LatestStatus<T> {

        /**
         * Taken when dispatchEvent builds the status, not when listeners are notified.
         */
        override val detectionDate: WeplanDate = WeplanDateUtils.now()

        override val status: T? get() = value
    }

}
