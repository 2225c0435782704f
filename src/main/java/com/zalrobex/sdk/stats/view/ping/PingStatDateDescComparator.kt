/*
 * Provides the ordering PingDailyView uses for the pings inside each section.
 */
package com.zalrobex.sdk.stats.view.ping

import com.zalrobex.sdk.stats.domain.ping.PingStat

// Orders pings newest first.
class PingStatDateDescComparator: Comparator<PingStat> {
    override fun compare(first: PingStat, second: PingStat): Int {
        // The arguments are swapped. With first at 2000 ms and second at 1000 ms, the result is
        // negative, so first sorts ahead.
        return compareValues(second.date.millis, first.date.millis)
    }
}
