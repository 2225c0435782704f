package com.zalrobex.weplansdk

/**
 * The host-app notifier under the name KpiController calls it by: StatsController logs the message
 * and reports the throwable.
 */
internal typealias HostAppNotifierProvider = StatsController
