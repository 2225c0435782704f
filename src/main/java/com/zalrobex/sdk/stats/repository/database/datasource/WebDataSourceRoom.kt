/*
 * Saves web browsing results with a Room DAO. Unlike the other stat sources, it can also load one
 * stored row by id. create binds the WebStat onto a new WebStatEntity, logs its URL under the
 * STATS tag and inserts it. getById and getData pass their arguments straight to the DAO.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.WebDao
import com.zalrobex.sdk.stats.repository.database.entity.WebStatEntity
import com.zalrobex.sdk.stats.repository.web.datasource.WebStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class WebDataSourceRoom(context: Context) : WebStatDataSource<WebStatEntity> {

    /**
     * Lazy, so the database is opened on the first call to getById, create or getData, not when
     * this object is built.
     */
    private val dao: WebDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getWebDao()
    }

    /**
     * Returns whatever the DAO gives back for this id. No check or change is made here.
     */
    override fun getById(id: Int): WebStatEntity {
        return dao.getById(id)
    }

    override fun create(webStat: WebStat) {
        val webStatEntity = WebStatEntity().apply {
            this.bind(webStat)
        }

        // The URL in the log comes from the input stat, and it is logged before the insert.
        Logger.Log.tag("STATS").info("Added Web using ${WebDao::class.java.simpleName} -> "
            + webStat.url)
        this.dao.insert(webStatEntity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<WebStatEntity> {
        return this.dao.getByDateInterval(dateStart, dateEnd)
    }

}
