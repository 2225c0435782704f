package com.zalrobex.weplansdk

/**
 * The locator's per-SIM cell environment: the telephony one over the SIM's service-state status.
 */
typealias SimCellEnvironmentProvider = TelephonyCellEnvironment
