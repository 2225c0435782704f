/*
 * Stores and reads video stats by passing each call to one datasource. The class keeps no state
 * besides that reference.
 */
package com.zalrobex.sdk.stats.repository.video

import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.domain.video.VideoStatsRepository
import com.zalrobex.sdk.stats.repository.video.datasource.VideoStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultVideoStatRepository<DATA : VideoStat>(
    private val datasource: VideoStatDataSource<DATA>
) : VideoStatsRepository<DATA> {
    /**
     * Widens the input to any VideoStat, while getData returns DATA.
     */
    override fun add(data: VideoStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> {
        return datasource.getData(dateStart, dateEnd)
    }
}
