/*
 * Builds an event logger from an in-memory queue and a sender, and keeps queued events in a list
 * where each one carries sync credits. An added event gets the next sequence id and a starting
 * credit count that shrinks as the queue fills. Each markSyncFailed call takes one credit from
 * every matching event. removeSentEvents then drops every event whose credits are used up.
 * getEvents returns a copy of the oldest events, and removeEvents deletes events by id.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.logger.Logger

object AnalyticsManagerProvider {

    /**
     * Each call wires a fresh queue and sender into a new tracker, so no queued events are shared
     * between trackers.
     */
    fun createEventManager(context: Context): EventLogger {
        val eventQueue = AnalyticsEventQueue()
        val eventSender = AnalyticsEventSender()
        return FirebaseAnalyticsTracker(context, eventQueue, eventSender)
    }

    class AnalyticsEventQueue : SnapshotDao {
        private var sequence: Long = 0
        private val events = arrayListOf<QueuedAnalyticsEvent>()
        /**
         * This is the credit count a new event starts with. For example, with 30 events queued a
         * new event gets 2, and with 80 queued it gets 0.
         */
        private val priority: Int get() {
            return when {
                events.size < 25 -> 3
                events.size < 50 -> 2
                events.size < 75 -> 1
                else -> 0
            }
        }

        override fun addEvent(event: NamedEvent) {
            // sequence++ hands out the current value and then increments it, so ids start at 0 and
            // rise by one per added event.
            events.add(QueuedAnalyticsEvent(sequence++, event, priority))
        }

        override fun removeSentEvents() {
            val eventsToRemove = arrayListOf<QueuedAnalyticsEvent>().apply {
                // An event is picked here when its credits are 0 or below, not when it is known to
                // be delivered. An event queued with 1 credit goes after a single markSyncFailed.
                addAll(events.filter { it.isSyncable().not() })
            }
            if (eventsToRemove.isNotEmpty()) {
                Logger.info("Remove ${eventsToRemove.size} events")
                removeEvents(eventsToRemove)
            } else {
                Logger.info("No events to remove due to failed sync")
            }
        }

        override fun markSyncFailed(eventList: List<QueuedAnalyticsEvent>) {
            try {
                Logger.info("Events before mark as sync fail: ${events.size}")
                // Events are matched by id rather than by instance, so any list of events with the
                // right ids works.
                val eventIdList = eventList.map { it.id }
                events
                    .filter { eventIdList.contains(it.id) }
                    .forEach {
                        // Credits are not clamped, so an event that fails repeatedly can drop
                        // below zero and still counts as not syncable.
                        it.consumeCredit()
                    }
                Logger.info("Events after mark as sync fail: ${events.size}")
            } catch (e: Exception) {
                Logger.error(e, "Error removing events")
            }
        }

        /**
         * The caller gets a new list, so later changes to the queue do not alter what it holds.
         */
        override fun getEvents(count: Int): List<QueuedAnalyticsEvent> {
            return arrayListOf<QueuedAnalyticsEvent>().apply {
                addAll(events.take(count))
            }
        }

        override fun removeEvents(eventList: List<QueuedAnalyticsEvent>) {
            try {
                Logger.info("Events before removing: ${events.size}")
                val eventIdList = eventList.map { it.id }
                // Removing through the iterator lets entries be deleted during the loop without a
                // ConcurrentModificationException.
                val iterator = events.iterator()
                while (iterator.hasNext()) {
                    if (eventIdList.contains(iterator.next().id)) {
                        iterator.remove()
                    }
                }
                Logger.info("Events after removing: ${events.size}")
            } catch (e: Exception) {
                Logger.error(e, "Error removing events")
            }
        }

        override fun clear() {
            events.clear()
        }

    }

    class QueuedAnalyticsEvent(
        val id: Long,
        analyticsEvent: NamedEvent,
        private var syncCredits: Int,

    ) : NamedEvent by analyticsEvent {
        /**
         * An event with zero or negative credits is no longer syncable.
         */
        fun isSyncable(): Boolean = syncCredits > 0
        fun consumeCredit() {
            syncCredits--
        }
    }

}
