package com.zalrobex.weplansdk;

import com.zalrobex.utils.date.WeplanDate;

/**
 * A span between a start and an end date with the activity detected over it.
 */
public interface DatedPeriod {
    WeplanDate getDateStart();

    WeplanDate getDateEnd();

    DetectedActivityType getActivity();
}
