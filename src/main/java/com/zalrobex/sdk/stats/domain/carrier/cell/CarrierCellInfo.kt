package com.zalrobex.sdk.stats.domain.carrier.cell

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

/**
 * A cell tower as a carrier lists it: where it stands and where it points.
 */
interface CarrierCellInfo {
    val cellIdNonEncripted: String
    val cellType: CellTypeStat
    val latitude: Double
    val longitude: Double
    val azimuth: Float
}
