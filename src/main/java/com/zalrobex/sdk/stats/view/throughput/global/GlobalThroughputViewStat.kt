/*
 * Adds an optional drawable icon to a throughput stat for showing in list rows.
 */
package com.zalrobex.sdk.stats.view.throughput.global

import android.graphics.drawable.Drawable
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat

/**
 * UI Data Layer
 */

interface GlobalThroughputViewStat : GlobalThroughputStat {
    val icon: Drawable?
}
