/*
 * Adapts a CellStatus2 record into the LocationCellStat view the stats domain reads through
 * ModelStatConverter. parse takes an untyped value, casts it to CellStatus2 and wraps it, so
 * callers of the converter must pass only records of the class getFromClazz reports. Each stat the
 * wrapper exposes is produced by a converter extension on the matching field of the record.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.model.SimConnectionStat
import com.zalrobex.utils.date.WeplanDate

/**
 * Converts from [CellStatus2] to [LocationCellStat].
 */
internal class ScreenStat2 : ModelStatConverter<Any, Any?> {

    fun convert(from: CellStatus2): LocationCellStat {
        return LocationCellStatWrapper(from)
    }

    /**
     * Names the input class this converter accepts; parse depends on receiving exactly that class.
     */
    override fun getFromClazz(): Class<*> {
        return CellStatus2::class.java
    }

    /**
     * Any value that is not a CellStatus2, null included, fails the cast and throws instead of
     * returning a result.
     */
    override fun parse(value: Any?): Any {
        return convert(value as CellStatus2)
    }

    /**
     * Holds only the record: every property read runs its conversion again, with no caching
     * between reads.
     */
    private class LocationCellStatWrapper(private val cellStatus: CellStatus2): LocationCellStat {

        override val callStat: CallStatusStat get() {
            return cellStatus.callStatus.toCallStatusStat()
        }

        /**
         * The only nullable stat: null when the record carries no cellSdk.
         */
        override val cellDataStat: CellStat<CellIdentityStat, CellSignalStat>? get() {
            return cellStatus.cellSdk?.toCellStat()
        }

        override val date: WeplanDate get() {
            return cellStatus.date
        }

        override val locationStat: LocationStat get() {
            return cellStatus.location.toLocationStat()
        }

        override val mobility: MobilityStat get() {
            return cellStatus.mobility.toMobilityStat()
        }

        override val screenStat: ScreenStat get() {
            return cellStatus.screenState.toScreenStat()
        }

        override val serviceState: ServiceStateStat get() {
            return cellStatus.serviceState.toServiceStateStat()
        }

        override val simConnectionStat: SimConnectionStat get() {
            return cellStatus.simConnectionStatus.toSimConnectionStat()
        }

    }

}
