/*
 * Gives first and last RadioTechnology values along with a WeplanDate.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.utils.date.WeplanDate;

public interface PeriodProvider {
    RadioTechnology getFirst();

    RadioTechnology getLast();

    WeplanDate getDate();
}
