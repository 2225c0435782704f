/*
 * A snapshot of the device's context: connection, coverage, screen, mobility and ringer mode, with
 * flags for whether cell and Wi-Fi data are available, and an optional location.
 */
package com.zalrobex.sdk.stats.domain.indoor

import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.RingerModeStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.utils.date.WeplanDate

interface IndoorStat {
    val date: WeplanDate
    val connection: ConnectionStat
    val coverage: CoverageStat
    val isCellDataAvailable: Boolean
    val isWifiDataAvailable: Boolean
    val screenStat: ScreenStat
    val mobility: MobilityStat
    /**
     * Nullable, so readers must handle a snapshot that has no location.
     */
    val locationStat: LocationStat?
    val ringerModeStat: RingerModeStat
}
