package com.zalrobex.weplansdk

/**
 * A call-state event of one subscription (date, snapshot and call state): the name the ping
 * manager matches events by for [CellTrafficSource].
 */
typealias CallStateSnapshot = CellTrafficSource
