/*
 * Declares the queries for coverage-time statistics entities on top of the shared base operations:
 * an interval query and a lookup by date plus three classification values.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import com.zalrobex.sdk.stats.domain.model.CallStatusStat;
import com.zalrobex.sdk.stats.domain.model.CoverageStat;
import com.zalrobex.sdk.stats.domain.model.NrStateStat;
import com.zalrobex.sdk.stats.repository.database.entity.CoverageTimeStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.List;

public interface CoverageTimeDao extends BaseDao<CoverageTimeStatsEntity> {

    /**
     * Narrows the base interval query to coverage-time entities.
     */
    @Override
    List<CoverageTimeStatsEntity> getByDateInterval(
            WeplanDate minTimestamp, WeplanDate maxTimestamp
    );

    /**
     * Returns the single entity recorded for this date, coverage, call status and NR state
     * combination.
     */
    CoverageTimeStatsEntity get(
            WeplanDate dateTime,
            CoverageStat coverageStat,
            CallStatusStat callStatusStat,
            NrStateStat nrStateStat);

}
