/*
 * Pairs an Event with a count and the WeplanDate it belongs to.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.utils.date.WeplanDate;

public interface CountedDateEvent {
    Event getInfo();

    int getCount();

    WeplanDate getDate();
}
