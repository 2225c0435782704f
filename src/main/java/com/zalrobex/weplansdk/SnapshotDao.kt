package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.AnalyticsManagerProvider.QueuedAnalyticsEvent

/**
 * The local queue of analytics events waiting to be synced.
 */
interface SnapshotDao {

    fun addEvent(event: NamedEvent)

    fun removeSentEvents()

    fun markSyncFailed(eventList: List<QueuedAnalyticsEvent>)

    fun getEvents(count: Int): List<QueuedAnalyticsEvent>

    fun removeEvents(eventList: List<QueuedAnalyticsEvent>)

    fun clear()
}
