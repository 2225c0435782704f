/*
 * Creates a web stats repository typed to WebStatInfo over a Room datasource, built from the
 * Context on each call.
 */
package com.zalrobex.sdk.stats.repository.web

import android.content.Context

import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.domain.web.WebStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.WebDataSourceRoom

class WebStatRepositoryFactory {
    companion object {
        fun create(context: Context): WebStatsRepository<WebStatInfo> {
            return DefaultWebStatRepository(WebDataSourceRoom(context))
        }
    }
}
