/*
 * Narrows the generic record contract to ping statistics entities, redeclaring the date-range query with
 * their own results.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.sdk.stats.repository.database.entity.PingStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface PingDao extends BaseDao<PingStatEntity> {
    @Override
    List<PingStatEntity> getByDateInterval(WeplanDate start, WeplanDate end);
}
