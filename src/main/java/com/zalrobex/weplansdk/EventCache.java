/*
 * Looks up temporal identities by package name and date, and can report old ids and clear its
 * contents.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.utils.date.WeplanDate;

public interface EventCache {

    boolean hasOldIds();

    void clear();

    TemporalIdentity getEvent(String packageName, WeplanDate baseCi);

}
