/*
 * Declares the DAO for network-cell statistic rows, narrowing the base date-interval lookup to
 * NetworkCellStatsEntity lists.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.sdk.stats.repository.database.entity.NetworkCellStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface NetworkCellDao extends BaseDao<NetworkCellStatsEntity> {
    @Override
    List<NetworkCellStatsEntity> getByDateInterval(WeplanDate start, WeplanDate end);
}
