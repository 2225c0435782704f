/*
 * Turns cell identity events into cell entry and exit events for a set of known cells loaded from
 * the cell entry repository. startMonitoring must run first: it seeds the known cells and attaches
 * both listeners, and repository updates then replace the cells through updateCells. Each batch of
 * reported ids goes through processCellIds, which skips a batch equal to the one kept in statuses.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.logger.Logger

class CellEntryTracker(context: Context): EventSource2<Resolvable>(), DataAvailability {

    private val cellSubscriber = context.getStorage().getCellEventDetector()
    /**
     * Ids of the last processed batch, compared with the next batch so repeats are skipped.
     */
    private var statuses = mutableListOf<Long>()
    private val cells = mutableListOf<CellInfo4>()
    /**
     * Kept in step with cells; an id counts as an entry only if it is in this list.
     */
    private var cellIds: List<Long> = cells.map { it.cellId }.toMutableList()

    private val cellRepository by lazy { context.repositoryProvider().getCellEntryRepository() }

    private val entryInfoListener = CellEntryListener.Callback { entryInfo ->
        Logger.info("Cell EntryInfo updated")
        updateCells(entryInfo.cells)
    }

    private val cellEventListener by lazy { CellEntryEventHandler() }

    /**
     * Emits an entry event for the first known cell id found, or an exit event for the
     * latest active status when none of the ids is known.
     */
    private fun processCellIds(cellIds: List<Long>) {
        if (sameCellIds(statuses, cellIds)) {
            return
        }

        var handleEvent = true
        // Only the first matching id is handled: with known ids [5, 9] and a batch [3, 9, 5], only
        // 9 is handled.
        for (cellId in cellIds) {
            if (handleEvent && this.cellIds.contains(cellId)) {
                // No new entry is sent while the latest status is an unexpired entry for the same
                // cell.
                if (latestStatus?.status?.isExpired == false && (latestStatus?.status?.data as? CellInfo4)?.cellId == cellId) {
                    Logger.info("CELL ENTRY REPEATED ($cellId)")
                } else {
                    dispatchEvent(createCellEntryStatus(cellId))
                }
                handleEvent = false
            }
        }

        // No known id was in the batch, so an exit is sent, but only if the latest status is still
        // active.
        if (handleEvent) {
            latestStatus?.status?.also {
                if (it.isActive == true) {
                    dispatchEvent(createCellExitStatus(it))
                }
            }
        }
        statuses = cellIds.toMutableList()
    }

    private fun updateCells(cells: List<CellInfo4>) {
        this.cells.clear()
        this.cells.addAll(cells)
        cellIds = cells.map { it.cellId }.toMutableList()

        // statuses is cleared before the old batch is replayed, so sameCellIds does not skip it
        // and the old ids are judged against the new cells.
        ArrayList(statuses).also {
            statuses.clear()
            processCellIds(it)
        }
    }

    private fun sameCellIds(list1: List<Long>, list2: List<Long>): Boolean {
        // Sizes must match, and then the elements are compared as sets, so [1, 1, 2] and [1, 2, 2]
        // count as the same.
        if (list1.size != list2.size) return false

        return list1.toSet() == list2.toSet()
    }

    private fun createCellEntryStatus(cellId: Long): Resolvable = CellEntryStatus(cellId)

    private fun createCellExitStatus(status: Resolvable): CellExitStatus = CellExitStatus(status)

    private class CellEntryStatus(cellId: Long): Resolvable {

        private class EntryCell(override val cellId: Long): CellInfo4

        private val cell = EntryCell(cellId)

        override val isActive: Boolean = true
        override val data: CellInfo4
            get() = cell

        override fun toString(): String {
            return "CELL ENTRY -> ${this.data.cellId}"
        }
    }

    private class CellExitStatus(
        private val status: Resolvable
    ): Resolvable {

        override val isActive: Boolean = false
        /**
         * An exit is expired, so the repeat check above lets a later entry for the same cell
         * through.
         */
        override val isExpired: Boolean = true

        override val data: CellInfo4
            get() = this.status.data as CellInfo4

        override fun toString(): String {
            return "CELL EXIT -> ${this.data.cellId}"
        }
    }

    private inner class CellEntryEventHandler: NamedEventListener<SubscriptionEventSource> {

        override fun onNewEvent(event: SubscriptionEventSource) {
            event.events.map {
                // An event with no cell identity becomes Long.MAX_VALUE, so it still counts toward
                // the batch size.
                it.cellIdentity?.cellId ?: Long.MAX_VALUE
            }.also {
                processCellIds(it)
            }
        }
    }


    override fun startMonitoring() {
        this.cells.clear()
        // Seeds the known cells before the listeners attach, so the first event is judged against
        // the stored cells.
        this.cells.addAll(cellRepository.getRepository().scanner.cells)
        this.cellIds = cells.map { it.cellId }.toMutableList()
        cellSubscriber.attachListener(cellEventListener)
        cellRepository.addListener(entryInfoListener)
    }

    override fun stopMonitoring() {
        cellSubscriber.detachListener(cellEventListener)
        cellRepository.removeListener(entryInfoListener)
    }

    override fun getStatusHistory(): DataEventType = DataEventType.CellEntry
}
