package com.zalrobex.weplansdk

/**
 * The location-cell KPI's generation policy: its records are kept at a data granularity
 * (KpiConfig.LocationCellKpiConfig takes a DataGranularity, RecentCellChecker rounds by it).
 */
typealias LocationCellDataPolicy = DataGranularity
