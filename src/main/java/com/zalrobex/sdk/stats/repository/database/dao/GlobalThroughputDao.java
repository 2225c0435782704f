/*
 * Data-access contract for GlobalThroughputStatsEntity rows. It extends BaseDao with a lookup
 * bounded by two DataConsumption values and redeclares the date-interval query for this entity.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.sdk.stats.domain.model.DataConsumption;
import com.zalrobex.sdk.stats.repository.database.entity.GlobalThroughputStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface GlobalThroughputDao extends BaseDao<GlobalThroughputStatsEntity> {
    List<GlobalThroughputStatsEntity> getByConsumption(DataConsumption fromConsumption, DataConsumption toConsumption);

    @Override
    List<GlobalThroughputStatsEntity> getByDateInterval(WeplanDate startDate, WeplanDate endDate);
}
