/*
 * A data-access contract for SdkLifeStatEntity records that narrows BaseDao's date-interval query
 * to return SdkLifeStatEntity lists.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.sdk.stats.repository.database.entity.SdkLifeStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface SdkLifeDao extends BaseDao<SdkLifeStatEntity> {

    @Override
    List<SdkLifeStatEntity> getByDateInterval(WeplanDate start, WeplanDate end);
}
