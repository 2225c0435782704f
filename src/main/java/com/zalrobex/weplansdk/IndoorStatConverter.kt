/*
 * Adapts a DeviceSnapshot into the IndoorStat model for the stats converter framework. parse wraps
 * the snapshot in IndoorStatAdapter, which does no work up front. Every property getter converts
 * the matching snapshot field on each access, so repeated reads repeat the conversion.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.RingerModeStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.utils.date.WeplanDate

class IndoorStatConverter: ModelStatConverter<DeviceSnapshot, IndoorStat?> {

    fun toIndoorStat(from: DeviceSnapshot): IndoorStat = IndoorStatAdapter(from)

    /**
     * Tells the framework which input type this converter accepts.
     */
    override fun getFromClazz(): Class<*> = DeviceSnapshot::class.java

    /**
     * The interface declares a nullable result, but this always returns a non-null adapter.
     */
    override fun parse(from: DeviceSnapshot): IndoorStat? = toIndoorStat(from)

    class IndoorStatAdapter(private val snapshot: DeviceSnapshot): IndoorStat {
        override val connection: ConnectionStat
            get() = snapshot.connection.toConnectionStat()
        override val coverage: CoverageStat
            get() = snapshot.network.toCoverageStat()
        override val date: WeplanDate
            get() = snapshot.date
        // The availability flags only test whether the cell or Wi-Fi part of the snapshot is
        // present.
        override val isCellDataAvailable: Boolean
            get() = snapshot.cellSdk != null
        override val isWifiDataAvailable: Boolean
            get() = snapshot.wifiData != null
        // Null when the snapshot has no location.
        override val locationStat: LocationStat?
            get() = snapshot.location?.toLocationStat()
        override val mobility: MobilityStat
            get() = snapshot.mobility.toMobilityStat()
        override val ringerModeStat: RingerModeStat
            get() = snapshot.ringerMode.toRingerModeStat()
        // Reads the current screen state from the usage info before converting it.
        override val screenStat: ScreenStat
            get() = snapshot.screenUsageInfo.getScreenState().toScreenStat()
    }
}
