/*
 * Maps a DatableInfo to the WeplanDate it resolves to.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.utils.date.WeplanDate;

public interface DateResolver {
    WeplanDate resolve(DatableInfo geoDateEvent);
}
