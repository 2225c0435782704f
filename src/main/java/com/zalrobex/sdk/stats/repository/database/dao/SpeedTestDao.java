/*
 * Narrows the generic record contract to speed test statistics entities, redeclaring the date-range query with
 * their own results.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.sdk.stats.repository.database.entity.SpeedTestStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface SpeedTestDao extends BaseDao<SpeedTestStatsEntity> {
    @Override
    List<SpeedTestStatsEntity> getByDateInterval(WeplanDate start, WeplanDate end);
}
