/*
 * Turns a HintProvider into a NetworkCellStat by wrapping it, not by copying its fields. Both
 * convert and parse return a CellStatWrapper, and each of its properties calls back into the
 * wrapped provider and converts the result on every access. getFromClazz reports HintProvider as
 * the source type that the ModelStatConverter contract needs.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

class CellStatConverter : ModelStatConverter<HintProvider, NetworkCellStat> {

    class CellStatWrapper(private val from: HintProvider): NetworkCellStat {
        override val callStatus: CallStatusStat
            get() = from.callStatus.toCallStatusStat()
        override val cellStat: CellStat<CellIdentityStat, CellSignalStat>
            get() = from.cellEnvironment.getPrimaryCell().toCellStat()
        override val connectionStat: ConnectionStat
            get() = from.connection.toConnectionStat()
        override val date: WeplanDate
            get() = from.date
        override val duration: TimeDuration
            get() = TimeDuration.get(from.durationInMillis)
        override val hint: String
            get() = from.getHint()
        override val locationStat: LocationStat?
            get() = from.location?.toLocationStat()
        override val networkStat: NetworkStat
            get() = from.serviceState.dataRadioTechnology.networkType.toNetworkStat()

    }

    fun convert(from: HintProvider): NetworkCellStat {
        return CellStatWrapper(from)
    }

    override fun getFromClazz(): Class<HintProvider> = HintProvider::class.java

    override fun parse(from: HintProvider): NetworkCellStat {
        return convert(from)
    }
}
