/*
 * Declares data access for IndoorStatEntity rows, inheriting BaseDao's operations and fetching the
 * rows between two dates.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.sdk.stats.repository.database.entity.IndoorStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface IndoorDao extends BaseDao<IndoorStatEntity> {

    @Override
    List<IndoorStatEntity> getByDateInterval(WeplanDate start, WeplanDate end);
}
