package com.zalrobex.weplansdk

/**
 * The usage delta a snapshot update produces (DeltaSnapshot) stands under two names;
 * CellEnvironmentReader is the full one.
 */
typealias NetworkUsageSnapshot = CellEnvironmentReader
