/*
 * Builds a CellDataUpdater from an SQL-backed cell data source and the shared provider's
 * preference store, both bound to the given context.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlCellDataDataSource

abstract class CellDataRepositoryFactory {
    companion object {
        fun createCellDataRepository(context: Context): CellDataUpdater {
            return CellDataUpdater(
                SqlCellDataDataSource(
                    context
                ),
                InfoProviderHolder.getProvider(context).getPreferenceStore()
            )
        }
    }
}
