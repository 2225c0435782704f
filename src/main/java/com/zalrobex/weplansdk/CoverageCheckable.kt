package com.zalrobex.weplansdk

/**
 * The other name of PolicyHolder: a component run under a FlagProvider policy (set/get it, add a
 * callback to run). ThroughputService and SdkConfigUpdater implement it.
 */
typealias CoverageCheckable = PolicyHolder
