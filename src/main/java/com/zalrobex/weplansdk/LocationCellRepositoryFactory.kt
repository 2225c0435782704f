package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLiteLocationCellDataSource

internal object LocationCellRepositoryFactory {

    /**
     * Each call builds a new location-cell repository over its own data source, which also answers
     * its latest-record lookups.
     */
    fun create(context: Context): StateProvider3 {
        return RecentCellChecker(context, OrmLiteLocationCellDataSource(context))
    }
}
