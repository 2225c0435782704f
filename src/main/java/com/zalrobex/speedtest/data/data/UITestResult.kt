/*
 * Holds one past result as display-ready text with its connection type.
 */
package com.zalrobex.speedtest.data.data

import com.zalrobex.speedtest.common.enums.ConnectionType

data class UITestResult(
    val date: String,
    val connectionType: ConnectionType,
    val webUrl: String,
    val value: String
)
