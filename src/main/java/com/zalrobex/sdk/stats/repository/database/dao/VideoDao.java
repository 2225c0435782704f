/*
 * A DAO for VideoStatEntity built on BaseDao, redeclaring getByDateInterval to return video rows
 * between two WeplanDate bounds.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.sdk.stats.repository.database.entity.VideoStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface VideoDao extends BaseDao<VideoStatEntity> {

    @Override
    List<VideoStatEntity> getByDateInterval(WeplanDate min, WeplanDate max);
}
