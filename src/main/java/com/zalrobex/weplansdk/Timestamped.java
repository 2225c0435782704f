package com.zalrobex.weplansdk;

import com.zalrobex.utils.date.WeplanDate;

/**
 * Every timestamped item also carries a subscription snapshot.
 */
public interface Timestamped {
    WeplanDate getDate();
    SimSubscription2 getSnapshot();
}
