/*
 * Exposes the dates of one item's life, from creation through sending, retries and expiry to
 * archiving. Each is a WeplanDate.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface TimelineProvider {

    /**
     * Every date is non-null and has no default, so an implementer must supply a value for each
     * one, even for a moment that never happened.
     */
    val createdDate: WeplanDate
    val startedDate: WeplanDate
    val finishedDate: WeplanDate
    val updatedDate: WeplanDate
    val firstSeenDate: WeplanDate
    val lastSeenDate: WeplanDate
    val deadlineDate: WeplanDate
    val timeoutDate: WeplanDate
    val scheduledDate: WeplanDate
    val retryDate: WeplanDate
    val expiryDate: WeplanDate
    val queuedDate: WeplanDate
    val sentDate: WeplanDate
    val receivedDate: WeplanDate
    val ackDate: WeplanDate
    val closedDate: WeplanDate
    val openedDate: WeplanDate
    val checkedDate: WeplanDate
    val validatedDate: WeplanDate
    val cachedDate: WeplanDate
    val archivedDate: WeplanDate

}
