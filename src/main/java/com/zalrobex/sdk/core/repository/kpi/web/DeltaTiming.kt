/*
 * Turns a TimelineProvider's marks into durations, each one the later mark's millis minus the
 * earlier mark's. All of them are computed once at construction, so later reads return the same
 * numbers. With WebTiming as the source, tcp is connectEnd minus connectStart, so marks at 1200
 * and 1350 give 150 ms.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import com.zalrobex.weplansdk.PageLoadTimings
import com.zalrobex.weplansdk.TimelineProvider

class DeltaTiming(private val timing: TimelineProvider) : PageLoadTimings {

    override val redirect: Long = (timing.archivedDate.millis - timing.closedDate.millis)

    override val appCache: Long = (timing.timeoutDate.millis - timing.deadlineDate.millis)

    override val dns: Long = (timing.firstSeenDate.millis - timing.timeoutDate.millis)

    override val tcp: Long = (timing.startedDate.millis - timing.queuedDate.millis)

    override val request: Long = (timing.retryDate.millis - timing.lastSeenDate.millis)

    override val response: Long = (timing.createdDate.millis - timing.retryDate.millis)

    override val unload: Long = (timing.ackDate.millis - timing.expiryDate.millis)

    /**
     * With WebTiming as the source, this spans from domLoading to loadEventStart.
     */
    override val processing: Long = (timing.sentDate.millis - timing.finishedDate.millis)

    override val domContentLoaded: Long =
        (timing.validatedDate.millis - timing.updatedDate.millis)

    override val load: Long = (timing.openedDate.millis - timing.sentDate.millis)
}
