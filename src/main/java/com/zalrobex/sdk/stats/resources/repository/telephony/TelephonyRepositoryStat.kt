package com.zalrobex.sdk.stats.resources.repository.telephony

import com.zalrobex.sdk.stats.domain.cell.CellEnvironmentStat
import com.zalrobex.sdk.stats.domain.cell.CellStat

/**
 * Cells and service state of one SIM subscription.
 */
interface TelephonyRepositoryStat {
    val subscriptionId: Int?
    fun getCells(): List<CellStat>
    fun getCells(callback: (List<CellStat>) -> Unit)
    fun getCellEnvironment(): CellEnvironmentStat?
    fun listen(listener: SdkPhoneListenerStat, phoneStateFlags: List<PhoneStateFlagsStat>)
    fun unlisten(listener: SdkPhoneListenerStat)
}
