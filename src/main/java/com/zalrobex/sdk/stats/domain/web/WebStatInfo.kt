/*
 * Combines the web measurement contract with BasicStats into one type.
 */
package com.zalrobex.sdk.stats.domain.web

import com.zalrobex.sdk.stats.repository.BasicStats

interface WebStatInfo: WebStat, BasicStats
