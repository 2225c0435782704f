/*
 * Builds the call stat repository over a Room data source. The repository just passes calls
 * through: add hands each CallStat to the data source's create, and getData returns the data
 * source's rows for the range.
 */
package com.zalrobex.sdk.stats.repository.call

import android.content.Context
import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatsRepository
import com.zalrobex.sdk.stats.repository.call.datasource.CallStatDataSource
import com.zalrobex.sdk.stats.repository.database.datasource.CallDataSourceRoom
import com.zalrobex.utils.date.WeplanDate

internal class CallStatRepositoryFactory {

    companion object {
        fun create(context: Context): CallStatsRepository<CallStat> {
            return DefaultCallStatRepository(CallDataSourceRoom(context))
        }
    }

    /**
     * DATA stays hidden behind CallStat. Because List is covariant, the List of DATA can be
     * returned as a List of CallStat.
     */
    private class DefaultCallStatRepository<DATA : CallStat>(private val datasource: CallStatDataSource<DATA>) :
        CallStatsRepository<CallStat> {

        override fun add(data: CallStat) {
            datasource.create(data)
        }

        override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<CallStat> =
            datasource.getData(dateStart, dateEnd)
    }
}
