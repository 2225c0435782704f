/*
 * Adds ServiceState extensions: one wraps the state as a CellSignalStatus, and two read hidden
 * radio-technology getters through reflection.
 */
package com.zalrobex.weplansdk

import android.telephony.ServiceState

fun ServiceState.toServiceStateCellSignal(): CellSignalStatus = ServiceStateInfo2(this)

fun ServiceState.getDataRadioTechnology(): Int = try {
    val method = this::class.java.getDeclaredMethod("getRilDataRadioTechnology")
    method.isAccessible = true
    method.invoke(this) as Int
} catch (e: Exception) {
    RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN.code
}

fun ServiceState.getVoiceRadioTechnology(): Int = try {
    val method = this::class.java.getDeclaredMethod("getRilVoiceRadioTechnology")
    method.isAccessible = true
    method.invoke(this) as Int
} catch (e: Exception) {
    RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN.code
}
