/*
 * Defines a Firehose credential that maps a metric type to a stream name and a region name, with
 * an empty object returned as the default.
 */
package com.zalrobex.weplansdk

import com.amazonaws.regions.Regions
import com.zalrobex.utils.date.WeplanDate

interface FirehoseCredential: ExpirableData {

    /**
     * Returns empty keys and empty stream names for every metric type, and its expiry date is
     * built from 0.
     */
    object EmptyFirehoseCredential: FirehoseCredential {
        override val primaryKey: String
            get() = ""
        override val secondaryKey: String
            get() = ""

        override fun getStreamName(firehoseStream: MetricType): String = ""
        /**
         * The region is EU_WEST_1 whatever stream is asked for.
         */
        override fun getRegionName(firehoseStream: MetricType): String =
            Regions.EU_WEST_1.name

        override val expireDate: WeplanDate
            get() = WeplanDate(0)
        /**
         * Keeps the ExpirableData default, so availability is judged from the expiry date above.
         */
        override fun isAvailable(): Boolean = super.isAvailable()
    }

    fun getStreamName(firehoseStream: MetricType): String
    fun getRegionName(firehoseStream: MetricType): String

    companion object {
        /**
         * The credential used when the remote config holds none: the empty one.
         */
        val Default: FirehoseCredential get() = EmptyFirehoseCredential
    }
}
