/*
 * Declares database access for web statistics entities: the inherited date-interval query plus a
 * lookup of one entity by its int id.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.sdk.stats.repository.database.entity.WebStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface WebDao extends BaseDao<WebStatEntity> {

    @Override
    List<WebStatEntity> getByDateInterval(WeplanDate fromDate, WeplanDate toDate);

    WebStatEntity getById(int id);
}
