package com.zalrobex.weplansdk;

import com.zalrobex.utils.date.WeplanDate;

/**
 * Dated event with SIM connection data and a geo-referenced flag.
 */
public interface GeoDateEvent extends SimConnectionProvider {
    WeplanDate getDate();

    boolean isGeoReferenced();
}
