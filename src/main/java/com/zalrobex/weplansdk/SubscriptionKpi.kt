package com.zalrobex.weplansdk

/**
 * The KPI detector of one subscription under the name CellTriggerSource gives it: what
 * KpiController.createKpi returns and KpiSnapshotSaver feeds with triggers and events.
 */
typealias SubscriptionKpi = TriggerSource2
