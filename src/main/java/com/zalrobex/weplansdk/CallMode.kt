/*
 * Maps integer codes to call modes, each paired with the kind of call it implies; fromCode scans
 * the constants and falls back to Unknown for any code it does not list.
 */
package com.zalrobex.weplansdk

enum class CallMode(val code: Int, val callType: CallType) {
    Unknown(-1, CallType.None),
    Normal(0, CallType.None),
    Ringtone(1, CallType.None),
    InCall(2, CallType.Call),
    InCommunication(3, CallType.Voip),
    CallScreening(4, CallType.CallScreening),
    CallRedirect(5, CallType.CallRedirect),
    CommunicationRedirect(6, CallType.VoipRedirect),
    ;

    companion object {
        fun fromCode(code: Int): CallMode {
            values().forEach {
                if (it.code == code) return it
            }
            return Unknown
        }
    }
}
