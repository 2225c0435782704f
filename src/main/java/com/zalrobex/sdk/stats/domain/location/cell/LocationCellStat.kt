/*
 * Bundles what was observed in one sample: a location, the serving cell's identity and signal, and
 * the screen, call, mobility, service-state and SIM-connection state.
 */
package com.zalrobex.sdk.stats.domain.location.cell

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.model.SimConnectionStat
import com.zalrobex.utils.date.WeplanDate

interface LocationCellStat {
    val date: WeplanDate
    val locationStat: LocationStat
    /**
     * Nullable, so every reader must handle samples that carry no cell data.
     */
    val cellDataStat: CellStat<CellIdentityStat, CellSignalStat>?
    val screenStat: ScreenStat
    val callStat: CallStatusStat
    val mobility: MobilityStat
    /**
     * Defaults to null unless an implementor overrides it.
     */
    val eventId: Int?
        get() = null
    val serviceState: ServiceStateStat
    val simConnectionStat: SimConnectionStat
}
