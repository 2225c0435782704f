/*
 * Narrows the generic record contract to location-cell statistics entities, redeclaring the date-range query with
 * their own results.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.sdk.stats.repository.database.entity.LocationCellStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface LocationCellDao extends BaseDao<LocationCellStatsEntity> {
    @Override
    List<LocationCellStatsEntity> getByDateInterval(WeplanDate start, WeplanDate end);
}
