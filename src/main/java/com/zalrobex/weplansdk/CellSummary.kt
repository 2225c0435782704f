/*
 * Derives a count, an average, extremes and a nullable average from the SignalQuality list that
 * getCells returns, the only method an implementer must supply. DefaultCellSummary supplies an
 * empty list.
 */
package com.zalrobex.weplansdk

import kotlin.math.max

interface CellSummary {
    fun getCount(): Int = getCells().count()

    fun getAverage(): Double {
        val cellValues = getCells().map{it.getPercentage()}
        val sum = cellValues.sumOf { it.toDouble() }
        // max(1, ...) keeps an empty list from dividing by zero, so an empty list yields 0.0.
        return sum / max(1, cellValues.count())
    }

    fun getMax(): Int? = getCells().maxByOrNull { it.max }?.max

    fun getMin(): Int? = getCells().minByOrNull { it.min }?.min

    fun getAverageOfNonNull(): Double? {
        val values = getCells()
            .mapNotNull { it.getNullableLevel() }

        return if (values.isNotEmpty()) {
            Statistics.Average.of(values)
        } else {
            null
        }
    }

    fun getCells(): List<SignalQuality>

    object DefaultCellSummary: CellSummary {
        override fun getCells(): List<SignalQuality> = listOf()
    }
}
