/*
 * Chooses the dBm signal-strength ranges that apply to a cell signal, with the per-network-type
 * ranges supplied by each implementation. getRangesFor is the entry point: it checks
 * WcdmaSignalStrength3 signals first and sends every other signal through a switch on signal.type.
 * DefaultThresholds supplies fixed boundary lists for each type. The Factory companion can instead
 * build an implementation by parsing a serialized string.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.cell.data.settings.DbmRanges

interface DbmThresholds {

    fun getRangesFor(signal: CellSignal): List<IntRange> {
        // The WCDMA subtype is handled before the type switch: with an available RSCP it gets the
        // WCDMA ranges, and without one it gets getDefaultRanges().
        if (signal is WcdmaSignalStrength3) {
            // Int.MAX_VALUE marks an unavailable RSCP
            return if (signal.rscp != Int.MAX_VALUE) {
                getWcdmaRanges()
            } else {
                getDefaultRanges()
            }
        }

        // The when is used as a value and has no else, so it must name every NetworkType3 value. A
        // WCDMA type that reaches this point is not a WcdmaSignalStrength3, and it gets the single
        // unbounded range.
        return when (signal.type) {
            NetworkType3.NR -> getNrRanges()
            NetworkType3.LTE -> getLteRanges()
            NetworkType3.GSM -> getGsmRanges()
            NetworkType3.CDMA -> getCdmaRanges()
            NetworkType3.UNKNOWN -> getUnknownRanges()
            NetworkType3.WCDMA -> getUnknownRanges()
        }
    }
    fun getWcdmaRanges(): DbmRanges
    fun getRssiRanges(): DbmRanges
    fun getNrRanges(): DbmRanges
    fun getCdmaRanges(): DbmRanges
    fun getLteRanges(): DbmRanges
    fun getGsmRanges(): DbmRanges
    /**
     * One range from Int.MIN_VALUE to Int.MAX_VALUE, so any reading falls inside it.
     */
    fun getUnknownRanges(): List<IntRange> {
        return listOf(IntRange(Int.MIN_VALUE, Int.MAX_VALUE))
    }
    fun getDefaultRanges(): DbmRanges

    object DefaultThresholds: DbmThresholds {
        override fun getWcdmaRanges(): DbmRanges {
            return DbmRanges.of(listOf(-120, -115, -105, -95, -85, -70, -60, -50, -40, -24))
        }

        override fun getRssiRanges(): DbmRanges {
            return DbmRanges.of(listOf(-126, -70, -60, -50, 0))
        }

        override fun getNrRanges(): DbmRanges {
            return DbmRanges.of(listOf(-115, -105, -95, -85, -75, -65))
        }

        override fun getCdmaRanges(): DbmRanges {
            return DbmRanges.of(listOf(-160, 0))
        }

        override fun getLteRanges(): DbmRanges {
            return DbmRanges.of(listOf(-115, -105, -95, -85, -75))
        }

        override fun getGsmRanges(): DbmRanges {
            return DbmRanges.of(listOf(-113, -107, -103, -97, -89, -51))
        }

        /**
         * The default reuses the WCDMA boundaries, so a WCDMA signal without an RSCP still uses
         * the same list.
         */
        override fun getDefaultRanges(): DbmRanges {
            return getWcdmaRanges()
        }
    }

    companion object Factory {
        /**
         * This is the same whole-Int range that getUnknownRanges wraps in a list.
         */
        val intRange: IntRange = IntRange(Int.MIN_VALUE, Int.MAX_VALUE)
        private val serializer: JsonConverter<DbmThresholds> by lazy {
            SerializerFactory.createSerializer(DbmThresholds::class.java)
        }

        /**
         * A null input yields null without touching the serializer. The serializer is created on
         * the first non-null parse and reused after that.
         */
        fun parse(string: String?): DbmThresholds? {
            return string?.let { serializer.parseObject(it) as DbmThresholds }
        }
    }
}

/**
 * The RSSI ranges in the property form the cell collector reads them by.
 */
val DbmThresholds.rssiRanges: DbmRanges get() = getRssiRanges()
