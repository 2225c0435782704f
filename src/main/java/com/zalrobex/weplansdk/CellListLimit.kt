package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

/**
 * Keeps at most limit cells: registered cells first, then CDMA cells, then the rest, each group in
 * list order. A limit of 0 or less keeps none.
 */
fun List<Cell>.getTopByRegisteredAndCdma(limit: Int): List<Cell> =
    sortedBy { cell ->
        when {
            cell.getConnection().isRegistered == true -> 0
            cell.getType() == NetworkType3.CDMA -> 1
            else -> 2
        }
    }.take(maxOf(0, limit))
