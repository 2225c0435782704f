/*
 * Stores one indoor sample: connection and coverage state, whether cell and Wi-Fi data are
 * available, screen, mobility, location and ringer mode. bind passes the sample's date to init and
 * copies an IndoorStat in. Each getter just reads the matching field, so the entity can be
 * returned as an IndoorStat.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.RingerModeStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat

internal class IndoorStatEntity: BaseEntity<IndoorStat>(), IndoorStat {

    /**
     * Keys for the stored fields. The two availability flags are keyed "cell_available" and
     * "wifi_available", and screen and mobility are keyed "screen" and "mobility".
     */
    internal object Field {
        const val CELL_AVAILABLE = "cell_available"
        const val WIFI_AVAILABLE = "wifi_available"
        const val COVERAGE = "coverage"
        const val CONNECTION = "connection"
        const val SCREEN_STATUS = "screen"
        const val MOBILITY_STATUS = "mobility"
        const val LOCATION = "location"
        const val RINGER_MODE = "ringer_mode"
    }

    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN
    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN
    /**
     * Both availability flags read false before bind, which looks the same as a bound sample with
     * no data available.
     */
    var localCellAvailable: Boolean = false
    var localWifiAvailable: Boolean = false
    var localScreenStat: ScreenStat = ScreenStat.Unknown
    var localMobility: MobilityStat = MobilityStat.UNKNOWN
    /**
     * Location is the only nullable value here. It stays null when the source had none.
     */
    var localLocation: LocationStat? = null
    var localRingerMode: RingerModeStat = RingerModeStat.Unknown

    override val connection: ConnectionStat
        get() = localConnection

    override val coverage: CoverageStat
        get() = localCoverage

    override val isCellDataAvailable: Boolean
        get() = localCellAvailable

    override val isWifiDataAvailable: Boolean
        get() = localWifiAvailable

    override val screenStat: ScreenStat
        get() = localScreenStat

    override val mobility: MobilityStat
        get() = localMobility

    override val locationStat: LocationStat?
        get() = localLocation

    override val ringerModeStat: RingerModeStat
        get() = localRingerMode

    override fun bind(data: IndoorStat) {
        init(data.date)
        localConnection = data.connection
        localCoverage = data.coverage
        localScreenStat = data.screenStat
        localMobility = data.mobility
        localLocation = data.locationStat
        localWifiAvailable = data.isWifiDataAvailable
        localCellAvailable = data.isCellDataAvailable
        localRingerMode = data.ringerModeStat
    }
}
