/*
 * Generic contract for storing one record at a time and reading records back by date range.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface BaseDao<MODEL> {
    void insert(MODEL model);
    void update(MODEL model);
    void delete(MODEL model);
    List<MODEL> getByDateInterval(WeplanDate initialDate, WeplanDate finalDate);
}
