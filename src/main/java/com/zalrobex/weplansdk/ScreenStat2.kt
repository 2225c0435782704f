package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.cell.CellStat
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

    /**
     * The wrapper keeps a reference and converts each field on demand at every getter call, so
     * repeated calls repeat the conversion.
     */
    fun convert(from: CellStatus2): LocationCellStat {
        return LocationCellStatWrapper(from)
    }

    /**
     * Declares CellStatus2 as the input type that parse accepts.
     */
    override fun getFromClazz(): Class<*> {
        return CellStatus2::class.java
    }

    /**
     * The value must be a CellStatus2. Null or any other type throws on the cast.
     */
    override fun parse(value: Any?): Any {
        return convert(value as CellStatus2)
    }

    private class LocationCellStatWrapper(private val cellStatus: CellStatus2): LocationCellStat {

        override fun getCallStat(): CallStatusStat {
            return cellStatus.callStatus.toCallStatusStat()
        }

        /**
         * Cell data is the only optional field here. A null cellSdk yields null instead of a
         * converted stat.
         */
        override fun getCellDataStat(): CellStat? {
            return cellStatus.cellSdk?.toCellStat()
        }

        override fun getDate(): WeplanDate {
            return cellStatus.date
        }

        override fun getLocationStat(): LocationStat {
            return cellStatus.location.toLocationStat()
        }

        override fun getMobility(): MobilityStat {
            return cellStatus.mobility.toMobilityStat()
        }

        override fun getScreenStat(): ScreenStat {
            return cellStatus.screenState.toScreenStat()
        }

        override fun getServiceState(): ServiceStateStat {
            return cellStatus.serviceState.toServiceStateStat()
        }

        override fun getSimConnectionStat(): SimConnectionStat {
            return cellStatus.simConnectionStatus.toSimConnectionStat()
        }

    }

}
