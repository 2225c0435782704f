/*
 * Repository of web stats that can also fetch a single stat by id, or null.
 */
package com.zalrobex.sdk.stats.domain.web

import com.zalrobex.sdk.stats.domain.StatRepository

interface WebStatsRepository<out DATA : WebStat> : StatRepository<WebStat, DATA> {
    fun getById(id: Int): DATA?
}
