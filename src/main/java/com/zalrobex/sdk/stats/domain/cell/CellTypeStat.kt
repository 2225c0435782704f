/*
 * Lists the cell technologies, each with the integer code written to the serialized "type" field,
 * a display name, and the identity and signal classes the serializer uses to pick Gson adapters.
 * Lookups by code or by name fall back to UNKNOWN instead of failing.
 */
package com.zalrobex.sdk.stats.domain.cell

import com.zalrobex.sdk.stats.domain.cell.identity.CellCdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellGsmIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrSignalStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellWcdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellCdmaSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat

enum class CellTypeStat(
    val type: Int,
    val readableName: String,
    val identityClazz: Class<*>,
    val signalClazz: Class<*>
) {
    /**
     * The serializer returns null for UNKNOWN in both directions, so its Unit classes are never
     * handed to Gson.
     */
    UNKNOWN(-1, "Unknown", Unit::class.java, Unit::class.java),
    CDMA(1, "CDMA", CellCdmaIdentityStat::class.java, CellCdmaSignalStat::class.java),
    GSM(2, "GSM", CellGsmIdentityStat::class.java, CellGsmSignalStat::class.java),
    WCDMA(3, "WCDMA", CellWcdmaIdentityStat::class.java, CellWcdmaSignalStat::class.java),
    LTE(4, "LTE", CellLteIdentityStat::class.java, CellLteSignalStat::class.java),
    NR(5, "NR", CellNrIdentityStat::class.java, CellNrSignalStat::class.java);

    companion object {
        /**
         * Performs a linear search over the entries. For example, get(4) gives LTE and get(0)
         * gives UNKNOWN.
         */
        fun get(type: Int): CellTypeStat {
            return values().firstOrNull { it.type == type } ?: UNKNOWN
        }

        /**
         * Matching is exact and case-sensitive, so "lte" gives UNKNOWN.
         */
        fun get(name: String): CellTypeStat {
            return values().firstOrNull { it.readableName == name } ?: UNKNOWN
        }
    }
}
