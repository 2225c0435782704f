package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * The cell data repository (SdkDatable), under the name the cell collector takes it by: it keeps
 * its records aggregated by period.
 */
typealias DatableInfoAggregationRepository = SdkDatable

/**
 * The start of the aggregation period the reading falls in, which is the date its record is stored
 * under: the reading's date rounded down to the repository's granularity (its generation policy
 * when that is a granularity, else its SDK settings).
 */
fun SdkDatable.aggregate(datableInfo: DatableInfo): WeplanDate =
    (getSyncData() as? DataGranularity ?: getSdkSettings()).roundToGranularity(datableInfo.date)
