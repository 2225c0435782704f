package com.zalrobex.weplansdk

/**
 * A call-state event of one subscription: the name the multi-SIM call state detector gives
 * [CellTrafficSource].
 */
typealias CellEventSource = CellTrafficSource
