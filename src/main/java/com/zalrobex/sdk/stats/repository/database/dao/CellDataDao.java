/*
 * Cell data persistence contract: the generic date-range operations, plus a lookup of one record
 * by date, cell type, cell id, connection and network.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat;
import com.zalrobex.sdk.stats.domain.model.ConnectionStat;
import com.zalrobex.sdk.stats.domain.model.NetworkStat;
import com.zalrobex.sdk.stats.repository.database.entity.CellDataStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface CellDataDao extends BaseDao<CellDataStatsEntity> {

    @Override
    List<CellDataStatsEntity> getByDateInterval(WeplanDate initialDate, WeplanDate finalDate);

    /**
     * The cell id is a primitive long, so it can never be passed as null.
     */
    CellDataStatsEntity get(WeplanDate date, CellTypeStat cellType, long cellId, ConnectionStat connection, NetworkStat network);
}
