package com.zalrobex.weplansdk;

import com.zalrobex.utils.date.WeplanDate;

/**
 * Every lifecycle point is exposed as a WeplanDate, so all timestamps share one date type and can
 * be compared directly.
 */
public interface TimelineProvider {

    WeplanDate getCreatedDate();
    WeplanDate getStartedDate();
    WeplanDate getFinishedDate();
    WeplanDate getUpdatedDate();
    WeplanDate getFirstSeenDate();
    WeplanDate getLastSeenDate();
    WeplanDate getDeadlineDate();
    WeplanDate getTimeoutDate();
    WeplanDate getScheduledDate();
    WeplanDate getRetryDate();
    WeplanDate getExpiryDate();
    WeplanDate getQueuedDate();
    WeplanDate getSentDate();
    WeplanDate getReceivedDate();
    WeplanDate getAckDate();
    WeplanDate getClosedDate();
    WeplanDate getOpenedDate();
    WeplanDate getCheckedDate();
    WeplanDate getValidatedDate();
    WeplanDate getCachedDate();
    WeplanDate getArchivedDate();

}
