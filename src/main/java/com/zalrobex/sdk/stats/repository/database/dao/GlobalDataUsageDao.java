/*
 * Room data-access contract for global data-usage statistic rows, built on the shared BaseDao
 * operations for that entity.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.sdk.stats.repository.database.entity.GlobalDataUsageStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface GlobalDataUsageDao extends BaseDao<GlobalDataUsageStatsEntity> {

    @Override
    List<GlobalDataUsageStatsEntity> getByDateInterval(WeplanDate start, WeplanDate end);
}
