/*
 * Looks up carrier cell information from a list of cell id strings. A default overload derives
 * those ids from cell stats.
 */
package com.zalrobex.sdk.stats.domain.carrier

import com.zalrobex.sdk.stats.domain.carrier.cell.CarrierCellInfo
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat

interface CarrierRepository {

    fun getCellList(
        cellIdList: List<String>,
    ): List<CarrierCellInfo>


    fun getCarrierCellInfoList(
        cellStatList: List<CellStat<CellIdentityStat, CellSignalStat>>
    ): List<CarrierCellInfo> {
        // Passes each stat's `nonEncriptedCellId`, keeping list order, so callers can still pass
        // stats rather than ids.
        return getCellList(cellStatList.map { it.identity.nonEncriptedCellId })
    }
}
