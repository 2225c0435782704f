/*
 * Combines connection, SDK and session data for an aggregated record; the session duration is
 * simply the inherited overall duration.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface AggregatedData: ConnectionSnapshot, SdkInfo, SessionInfo {
    override val sessionDurationInMillis: Long
        get() = durationInMillis
    val granularityInMinutes: Int
    val aggregationDate: WeplanDate
    val creationDate: WeplanDate
}
