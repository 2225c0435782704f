package com.zalrobex.speedtest.ui.shared.dialog

/**
 * Told whether the user switched location on from the system dialog.
 */
typealias HandleEnable = (Boolean) -> Unit
