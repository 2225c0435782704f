package com.zalrobex.weplansdk

import android.telephony.TelephonyManager

/**
 * Call status of a SIM, coded as TelephonyManager.CALL_STATE_* (what onCallStateChanged reports);
 * Unknown for any other code.
 */
enum class CallState2(val code: Int) {
    Unknown(-1),
    Idle(TelephonyManager.CALL_STATE_IDLE),
    Ringing(TelephonyManager.CALL_STATE_RINGING),
    Offhook(TelephonyManager.CALL_STATE_OFFHOOK);

    companion object {
        fun fromCode(code: Int): CallState2 = values().firstOrNull { it.code == code } ?: Unknown
    }
}
