/*
 * Narrows the generic record contract to call statistics entities, redeclaring the date-range
 * query with call-specific results.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.sdk.stats.repository.database.entity.CallStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface CallDao extends BaseDao<CallStatEntity> {
    @Override
    List<CallStatEntity> getByDateInterval(WeplanDate initialDate, WeplanDate finalDate);
}
