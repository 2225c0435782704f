/*
 * Throughput record that adds the foreground package name. bind lets the base class copy the
 * shared throughput values first, then stores the name, which stays "com.unknown" until bound.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat

internal class GlobalThroughputStatsEntity: BaseThroughputStatsEntity<GlobalThroughputStat>(), GlobalThroughputStat {

    internal object Field {
        const val PACKAGE_NAME = "foreground_package_name"
    }

    var rawPackageName: String = "com.unknown"

    override val foregroundPackageName: String
        get() = rawPackageName

    override fun bind(data: GlobalThroughputStat) {
        super.bind(data)

        rawPackageName = data.foregroundPackageName
    }
}
