/*
 * Factory that builds a new SQL-backed Preferences data source for the given context on every
 * call.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource

abstract class PreferenceDataSourceProvider {
    companion object Factory {
        fun createDataSource(context: Context): Preferences {
            return SqlPreferenceDataSource(context)
        }
    }
}
