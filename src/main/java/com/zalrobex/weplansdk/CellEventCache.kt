/*
 * Collects cell snapshot events from a detector into lists keyed by relation line plan id, holding
 * each cell id at most once per list along with the environment cell count seen when it arrived.
 * reset() empties the map and attaches the listener, and events then flow through handleEvent.
 * flush() detaches and empties, and removeEventsBefore() prunes by date. Both count getters read
 * only the longest list.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * Keeps cell events grouped by relation line plan id while its listener
 * is attached to the event detector.
 *
 * @param eventDetectorProvider
 * @param repositoryProvider
 */
class CellEventCache(eventDetectorProvider: EventDataProvider,
                     repositoryProvider: RepositoryProvider
) {

    /**
     * The key is the snapshot's relationLinePlanId. Date pruning can empty a list, but its key
     * stays in the map.
     */
    private val eventsByRelationLine: MutableMap<String, MutableList<CellEvent>> = HashMap()

    private val cellMapper: (SimSubscription2) -> CellEnvironmentProvider =
        RepositoryCellMapper(repositoryProvider)

    private val eventDetector: SimRepository = eventDetectorProvider.getCellEventDetector()

    /**
     * Lazy, so reset() and flush() attach and remove the very same listener instance.
     */
    private val listener: NamedEventListener<SubscriptionEventSource> by lazy {
        object : NamedEventListener<SubscriptionEventSource> {

            override fun onNewEvent(event: SubscriptionEventSource) {
                handleEvent(event)
            }

            private fun handleEvent(event: SubscriptionEventSource) {
                (event.latestEvent as CellSnapshot5).let { newCell ->
                    val relationLinePlanId = newCell.snapshot.relationLinePlanId
                    // The count comes from the environment provider for this snapshot's
                    // subscription; a provider returning 3 cells stores cellCount 3.
                    val cellCount = cellMapper(newCell.snapshot).getCells().size
                    // An existing plan list gains the event only if no stored event has the same
                    // cell id. A duplicate is dropped, so the first event's date and count are
                    // kept.
                    eventsByRelationLine[relationLinePlanId]?.let { planEvents ->
                        if (planEvents.none { it.cellIdentity.getCellIdentity().getCellId() == newCell.getCellIdentity().getCellId() }) {
                            //CellId not yet on cell list. Adding to same list.
                            planEvents.add(CellEvent(newCell, cellCount))
                        }
                    } ?: run {
                        //First event from RelationLinePlan
                        putNewEntry(relationLinePlanId, newCell, cellCount)
                    }
                }
            }

            //Starts a new event list for the given relation line plan
            private fun putNewEntry(key: String, cell: CellSnapshot5, envCells: Int) {
                eventsByRelationLine[key] = mutableListOf(CellEvent(cell, envCells))
            }
        }
    }

    fun removeEventsBefore(sinceDate: WeplanDate) {
        eventsByRelationLine.removeExpired(sinceDate)
    }

    private fun MutableMap<String, MutableList<CellEvent>>.removeExpired(date: WeplanDate) {
        // Removes events dated strictly before the given date from every list, leaving any emptied
        // lists in the map.
        values.forEach { eventList ->
            eventList.removeIf { isEventBefore(date, it) }
        }
    }

    fun reset() {
        eventsByRelationLine.clear()
        eventDetector.attachListener(listener)
    }

    private fun isEventBefore(maxDate: WeplanDate, datedEvent: CellEvent): Boolean {
        return datedEvent.cellIdentity.date.isBefore(maxDate)
    }

    fun flush() {
        eventDetector.removeListener(listener)
        eventsByRelationLine.clear()
    }

    fun getCellCount(): Int {
        return getLargestList().size
    }

    private fun getLargestList(): List<CellEvent> {
        // When several lists share the largest size, the one met first in HashMap iteration wins.
        // An empty map gives an empty list.
        val largestList = eventsByRelationLine.maxByOrNull { it.value.size }?.value ?: emptyList()
        return largestList
    }

    fun getAverageCellCount(): Double {
        // Averages over the longest list only; for an empty list, average() returns NaN.
        return getLargestList().map { it.cellCount }.average()
    }

    class CellEvent(val cellIdentity: CellSnapshot5, val cellCount: Int)

    private class RepositoryCellMapper(
        private val repositoryProvider: RepositoryProvider
    ) : (SimSubscription2) -> CellEnvironmentProvider {
        override fun invoke(it: SimSubscription2): CellEnvironmentProvider {
            return repositoryProvider.getCellEnvironmentProvider(it)
        }
    }

}
