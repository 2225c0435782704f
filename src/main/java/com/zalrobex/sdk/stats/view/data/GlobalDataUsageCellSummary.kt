/*
 * Read-only row of the data-usage screen, keyed by cell id and cell type. It carries the operator
 * name, mobile and Wi-Fi consumption kept apart, and the time used.
 */
package com.zalrobex.sdk.stats.view.data

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.TimeDuration

/**
 * The data use of one cell over one period.
 */
interface GlobalDataUsageCellSummary {
    val mobileConsumption: DataConsumption
    val wifiConsumption: DataConsumption
    val timeUsage: TimeDuration
    val cellId: String
    val cellTypeStat: CellTypeStat
    val networkOperatorName: String
}
