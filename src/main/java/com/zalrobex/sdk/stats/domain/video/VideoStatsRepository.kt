/*
 * Repository that stores video stats and returns DATA.
 */
package com.zalrobex.sdk.stats.domain.video

import com.zalrobex.sdk.stats.domain.StatRepository

interface VideoStatsRepository<out DATA : VideoStat> : StatRepository<VideoStat, DATA>
