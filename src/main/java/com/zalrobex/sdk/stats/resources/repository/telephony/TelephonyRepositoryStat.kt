/*
 * Reads the cells and the cell environment of one subscription, either directly or through a
 * callback. It also registers listeners for the phone-state events named in the flags list and
 * removes them again.
 */
package com.zalrobex.sdk.stats.resources.repository.telephony

import com.zalrobex.sdk.stats.domain.cell.CellEnvironmentStat
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat

/**
 * Cells and service state of one SIM subscription.
 */
interface TelephonyRepositoryStat {
    /**
     * Nullable, so callers must handle a repository that has no subscription id.
     */
    val subscriptionId: Int?
    fun getCells(): List<CellStat<CellIdentityStat, CellSignalStat>>
    fun getCells(callback: (List<CellStat<CellIdentityStat, CellSignalStat>>) -> Unit)
    fun getCellEnvironment(): CellEnvironmentStat?
    fun listen(listener: SdkPhoneListenerStat, phoneStateFlags: List<PhoneStateFlagsStat>)
    fun unlisten(listener: SdkPhoneListenerStat)
}
