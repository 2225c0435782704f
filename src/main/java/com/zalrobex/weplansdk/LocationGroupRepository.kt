package com.zalrobex.weplansdk

/**
 * The location group KPI repository (LocationSnapshotRepository) is served as a DataConnectivitySource.
 */
typealias LocationGroupRepository = DataConnectivitySource
