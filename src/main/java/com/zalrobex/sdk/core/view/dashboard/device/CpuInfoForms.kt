package com.zalrobex.sdk.core.view.dashboard.device

import com.zalrobex.weplansdk.CellSummary
import com.zalrobex.weplansdk.DeviceStateSnapshot

/**
 * The device screen's reads of the CPU: the snapshot's per-core summary, and its overall
 * temperature as the average of the cores that report one (null when none does).
 */
internal fun DeviceStateSnapshot.getCpuInfo(): CellSummary = connectionType

internal fun CellSummary.getTemperature(): Double? = getAverageOfNonNull()
