package com.zalrobex.sdk.stats.domain.sync;

import com.zalrobex.utils.date.WeplanDate;

/**
 * One sync of a KPI: which one, when, and how many rows went.
 */
public interface KpiSyncInfoStat {
    SdkKpiStat getKpiStat();
    WeplanDate getDate();
    int getCount();
}
