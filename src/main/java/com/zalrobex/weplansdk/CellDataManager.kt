package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * getCellData takes the date as a Long and createCellData takes a WeplanDate. Both take a SIM slot
 * index and a subscription; getCellData gives null when nothing is stored for them.
 */
interface CellDataManager : SdkRepository {

    /**
     * GETS THE CELL DATA FOR THE [date]
     */
    fun getCellData(date: Long, simSlotIndex: Int, connection: ConnectionSnapshot, simSubscription: SimSubscription): CellData?

    /**
     * CREATES A CELL DATA FOR [date]
     */
    fun createCellData(
        connection: ConnectionSnapshot,
        date: WeplanDate,
        simSlotIndex: Int,
        simSubscription: SimSubscription
    ): CellData

    /**
     * UPDATE THE CELL DATA
     */
    fun update(cellData: CellData)

    /**
     * REPRESENTS THE CELL DATA
     */
    interface CellData : AggregatedData {
        fun updateCellData(connection: ConnectionSnapshot)
    }
}
