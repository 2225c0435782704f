/*
 * Maps nullable millisecond timestamps to and from WeplanDate, and ModeSdk and ConnectionType to
 * and from their enum ordinals, each pair being the inverse of the other.
 */
package com.zalrobex.speedtest.data.database

import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.utils.date.WeplanDate

class Converters {

    /**
     * A null input passes through as null.
     */
    fun timestampToDate(value: Long?): WeplanDate? {
        return value?.let { WeplanDate(it) }
    }

    fun dateToTimestamp(date: WeplanDate?): Long? {
        return date?.millis
    }

    // Out-of-range ordinals fall back to manual mode
    fun intToModeSdk(id: Int): ModeSdk =
        ModeSdk.entries.getOrElse(id) { ModeSdk.Manual }


    fun modeSdkToInt(mode: ModeSdk) = mode.ordinal

    fun networkTypeToValue(value: ConnectionType): Int {
        return value.ordinal
    }

    /**
     * Any ordinal with no match, such as -1, gives UNKNOWN instead of throwing.
     */
    fun valueToNetworkType(networkType: Int): ConnectionType {
        return ConnectionType.values()
            .firstOrNull { it.ordinal == networkType }
            ?: ConnectionType.UNKNOWN
    }
}
