/*
 * Builds a snapshot of the device's cells from a callback-based cell query, which is wrapped into
 * a blocking call. The best cell becomes the primary cell. When there is no best cell, or the
 * primary cell came from CellInfo, a fallback cell is rebuilt from the current network type's
 * signal plus the cell identity or the telephony LAC and CID. Implementers supply the callback
 * getCells and the identity, network type, signal and telephony getters; the other members are
 * built on these.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.extension.asNeighbours
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

interface CellEnvironmentProvider {

    /**
     * Goes through the blocking getCells, so this call can also take up to 4 seconds.
     */
    fun getNeighbouringCells(): List<NeighbourCell> = getCells().asNeighbours()

    /**
     * CAUTION: this method blocks for up to 4 secs
     */
    fun getCells(): List<Cell> {
        // The callback may run later or elsewhere; the latch makes this call wait for it, and if
        // it does not fire within 4 seconds the empty list is returned.
        val latch = CountDownLatch(1)
        var neighbouringList = listOf<Cell>()

        getCells {
            neighbouringList = it
            latch.countDown()
        }

        latch.await(4, TimeUnit.SECONDS)

        return neighbouringList
    }

    fun getCells(callback: (List<Cell>) -> Unit)

    fun getCellEnvironment(): CellSnapshot2? {
        val cells = getCells()
        // A null here means neither a best cell nor a signal-based fallback could be built, so no
        // snapshot is produced.
        val primaryCell = findPrimaryCell(cells) ?: return null
        val primaryFallbackCell = resolveFallbackCell(primaryCell)
        return CellEnvironmentSnapshot(primaryCell, primaryFallbackCell).apply {
            updateCellLists(filterConnectedCells(cells), filterRegisteredCells(cells))
        }
    }

    fun getCellIdentity(): CellIdentity4?

    fun getNetworkType(): CoverageType2

    fun getSignals(): List<CellSignal>

    fun getTelephonyInfo(): TelephonyIdentity

    fun updateSignal(phoneStateCallback: PhoneStateListener2)

    fun updateCells(
        phoneStateCallback: PhoneStateListener2,
        phoneStateFlags: List<ServiceEventKind>
    )

    // A primary cell that does not come from CellInfo is already a fallback cell
    private fun resolveFallbackCell(cellWithIdentity: Cell): Cell? {
        // A cell whose identity source is anything other than CellInfo serves as its own fallback,
        // while a CellInfo cell triggers a fresh build from signals.
        return if (isNotSimCell(cellWithIdentity)) {
            cellWithIdentity
        } else {
            buildCellFallback()
        }
    }

    private fun findPrimaryCell(cells: List<Cell>): Cell? {
        // getBestCell is tried first; only when it yields null is a cell rebuilt from the signal
        // of the current network type.
        return cells.getBestCell() ?: buildCellFallback()
    }

    private fun filterConnectedCells(cells: List<Cell>): List<Cell> {
        return cells.filter { it.getConnection().cellConnectionStatus.isSecondary() }
    }

    private fun filterRegisteredCells(cells: List<Cell>): List<Cell> {
        return cells.filter { it.cellIdentity.isValid && it.getConnection().cellConnectionStatus.isNeighbour() }
    }

    private fun isNotSimCell(cell: Cell): Boolean {
        return cell.cellIdentity.source != CellInfoType.CellInfo
    }

    private fun findSignalByType(coverageType: CoverageType2): CellSignal? {
        return getSignals().firstOrNull { it.type.getCoverageType() == coverageType }
    }

    private fun buildCellFromSignal(signal: CellSignal?): Cell? {
        val telephonyIdentity = getTelephonyInfo()

        // LAC and CID each fall back in turn: a null getLac with a fallback LAC of 120 gives 120,
        // and two nulls give 0.
        val lac = telephonyIdentity.getLac() ?: telephonyIdentity.getFallbackLac() ?: 0
        val cid = telephonyIdentity.getCid() ?: telephonyIdentity.getFallbackCid() ?: 0

        return CellUtils.toCell(
            signal = signal,
            lac = lac,
            cid = cid,
            operator = telephonyIdentity.networkOperatorName
        )
    }

    private fun buildCellFallback(): Cell? {
        // Without a signal whose coverage type matches getNetworkType, no fallback can be built,
        // so null is returned.
        val primarySignal = findPrimarySignal() ?: return null
        val networkTypeCell: Cell? = getCellIdentity()?.let {
            val identityCell = Cell.CellFactory.createCell(it, primarySignal)
            // An empty cell is replaced by one built from the signal
            if (identityCell is Cell.UnknownCell) buildCellFromSignal(primarySignal) else identityCell
        }

        return networkTypeCell ?: buildCellFromSignal(primarySignal)
    }

    private fun findPrimarySignal(): CellSignal? {
        return findSignalByType(getNetworkType())
    }

    class CellEnvironmentSnapshot(
        private val primaryCell: Cell,
        private val primaryFallbackCell: Cell?
    ) : CellSnapshot2 {

        /**
         * The getters hand out these lists as they are, so a later updateCellLists call changes
         * contents a caller already holds.
         */
        private val secondaryCells = arrayListOf<Cell>()
        private val neighbourCells = arrayListOf<Cell>()

        fun updateCellLists(secondaryCells: List<Cell>, neighbourCells: List<Cell>) {
            this.secondaryCells.clear()
            this.neighbourCells.clear()

            this.secondaryCells.addAll(secondaryCells)
            this.neighbourCells.addAll(neighbourCells)
        }

        override fun getNeighbourCellList(): List<Cell> = neighbourCells

        override fun getPrimaryCell(): Cell = primaryCell

        override fun getPrimaryFallbackCell(): Cell? = primaryFallbackCell

        override fun getSecondaryCellList(): List<Cell> = secondaryCells
    }
}
