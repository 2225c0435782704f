package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat

/**
 * One network-cell snapshot as it came; every field is filled by bind.
 */
internal class NetworkCellStatsEntity : CellStatsEntity<NetworkCellStat>()
