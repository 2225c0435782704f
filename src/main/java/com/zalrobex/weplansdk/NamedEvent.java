package com.zalrobex.weplansdk;

import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

/**
 * Each event carries a date and a name alongside its list of parameters.
 */
public interface NamedEvent {
    WeplanDate getDate();
    String getName();
    List getParams();
}
