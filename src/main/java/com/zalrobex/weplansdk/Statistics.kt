package com.zalrobex.weplansdk

import org.nield.kotlinstatistics.median
import org.nield.kotlinstatistics.percentile
import org.nield.kotlinstatistics.standardDeviation

/**
 * Figures over a list of byte counts or levels, worked out with kotlin-statistics.
 */
object Statistics {

    fun standardDeviation(values: List<Long>): Double = values.standardDeviation()

    fun median(values: List<Long>): Double = values.median()

    fun percentile(values: List<Long>, percentile: Double): Double = values.percentile(percentile)

    object Average {
        fun of(values: List<Int>): Double = values.average()
    }
}
