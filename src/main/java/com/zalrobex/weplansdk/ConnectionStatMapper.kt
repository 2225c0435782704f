package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.ConnectionStat

/**
 * Maps one to one by the shared type codes; the exhaustive when forces any new ConnectionType3
 * value to be mapped here.
 */
fun ConnectionType3.toConnectionStat(): ConnectionStat = when (this) {
    ConnectionType3.UNKNOWN -> ConnectionStat.UNKNOWN
    ConnectionType3.WIFI -> ConnectionStat.WIFI
    ConnectionType3.MOBILE -> ConnectionStat.MOBILE
    ConnectionType3.ROAMING -> ConnectionStat.ROAMING
    ConnectionType3.TETHERING -> ConnectionStat.TETHERING
}
