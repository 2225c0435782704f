package com.zalrobex.weplansdk

/**
 * Items together with their count, which getCpuCount reports separately from the list.
 */
interface CellTrafficList {

    fun getCpuCount(): Int

    fun getCpuInfo(): List<SignalQuality>
}
