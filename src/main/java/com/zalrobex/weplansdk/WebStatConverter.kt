/*
 * Turns WebAnalysisStat models into WebStat views for the stats layer. parse casts the incoming
 * model and wraps it in WebStatAdapter. The adapter copies nothing: each property reads from the
 * wrapped model when it is accessed. Missing timing deltas read as 0 and missing errors as null,
 * and a snapshot is present only when the analysis is a SerializableSnapshot. Throughput is
 * divided by one million and rounded through the converter's roundTo.
 */
package com.zalrobex.weplansdk

import android.graphics.Bitmap
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.utils.date.WeplanDate
import java.util.Locale

class WebStatConverter : ModelStatConverter<Any, Any?> {

    /**
     * The adapter keeps a reference to from and reads it on each access, so later changes to from
     * show through.
     */
    fun toWebStat(from: WebAnalysisStat): WebStat {
        return WebStatAdapter(from, this)
    }

    /**
     * Formatted in Locale.US, so the text parses back whatever digits the device locale writes.
     * For example, 3.14159 gives "3.14" and then 3.14. A failed parse yields -1.0.
     */
    private fun Double.roundTo(i: Int = 2): Double {
        return try {
            String.format(Locale.US, "%.${i}f", this).replace(",", ".").toDouble()
        } catch (e: Exception) {
            -1.0
        }
    }

    private class WebStatAdapter(
        private val from: WebAnalysisStat,
        private val converter: WebStatConverter
    ) : WebStat {
        /**
         * Uses the data-side coverage, with the primary cell's type as the band hint; the hint is
         * null when there is no cell environment or no primary cell.
         */
        override val coverageStat: CoverageStat
            get() = from.run {
                serviceState.dataCoverage
                    .toCoverageStatWithBand(
                        cellEnvironment?.getPrimaryCell()?.getType()
                    )
            }

        /**
         * Null when the analysis has no error or the error has no status.
         */
        override val errorCode: Int?
            get() = from.run { webAnalysis.error?.status?.code }

        override val errorDescription: String?
            get() = from.run { webAnalysis.error?.message }
        override val connectionStat: ConnectionStat
            get() = from.connection.toConnectionStat()
        override val date: WeplanDate
            get() = from.date
        /**
         * Each timing delta falls back to 0 when webAnalysis.delta is null, so a missing delta and
         * a zero delta look the same.
         */
        override val appCache: Long
            get() = from.run { webAnalysis.delta?.appCache ?: 0 }
        override val dns: Long
            get() = from.run { webAnalysis.delta?.dns ?: 0}
        override val domContentLoaded: Long
            get() = from.run { webAnalysis.delta?.domContentLoaded ?: 0}
        override val processing: Long
            get() = from.run { webAnalysis.delta?.processing ?: 0}
        override val load: Long
            get() = from.run { webAnalysis.delta?.load ?: 0}
        override val redirect: Long
            get() = from.run { webAnalysis.delta?.redirect ?: 0}
        /**
         * Only analyses that also implement SerializableSnapshot carry a bitmap; any other
         * analysis gives null.
         */
        override val snapshot: Bitmap?
            get() = from.run {
                (webAnalysis as? SerializableSnapshot)?.snapshot
            }
        override val tcp: Long
            get() = from.run { webAnalysis.delta?.tcp ?: 0}
        override val unload: Long
            get() = from.run { webAnalysis.delta?.unload ?: 0}
        override val request: Long
            get() = from.run { webAnalysis.delta?.request ?: 0}
        override val response: Long
            get() = from.run { webAnalysis.delta?.response ?: 0}
        override val height: Int
            get() = from.run { webAnalysis.height }
        override val width: Int
            get() = from.run { webAnalysis.width }
        override val url: String
            get() = from.run { webAnalysis.url }
        /**
         * with(converter) brings the private roundTo extension into scope, which this nested class
         * may call. For example, an average of 12,345,678 becomes 12.345678 and then 12.35.
         */
        override val throughputMbps: Double
            get() = with(converter) {
                from.webAnalysis.throughput.networkInfo.average.div(1000000)
                    .roundTo()
            }
        override val transferSizeBytes: Long
            get() = from.run { webAnalysis.throughput.totalTransferSizeBytes }
    }

    // Class of the models that are going to be parsed
    override fun getFromClazz(): Class<*> {
        // Tells the caller which model class parse accepts.
        return WebAnalysisStat::class.java
    }

    // Parses the model into a WebStat
    override fun parse(model: Any): Any {
        // The as cast throws ClassCastException for any model that is not a WebAnalysisStat.
        return toWebStat(model as WebAnalysisStat)
    }
}
