/*
 * Models a phone call's state as a closed set of variants and builds them from either an audio
 * mode or a call status. The private constructor means only the nested variants can exist. Idle
 * and Unknown are shared singletons, while Ringing and Offhook are new instances that carry the
 * number, and Offhook also carries the call type. Both factory methods are exhaustive when
 * expressions, so a new enum constant will not compile until it is mapped.
 */
package com.zalrobex.weplansdk

import android.telephony.TelephonyManager

abstract class CallState private constructor(
    private val phone: String,
    val state: CallState2,
    val callType: CallType = CallType.None,
    val phoneNumber: String = ""
) {
    object UnknownCallState: CallState("Unknown", CallState2.Unknown)
    object IdleCallState: CallState(TelephonyManager.EXTRA_STATE_IDLE, CallState2.Idle, CallType.None)
    class RingingCallState(phone: String): CallState(TelephonyManager.EXTRA_STATE_RINGING, CallState2.Ringing, CallType.None, phone)
    class OffhookCallState(phone: String, callType: CallType): CallState(TelephonyManager.EXTRA_STATE_OFFHOOK, CallState2.Offhook, callType, phone)

    override fun toString(): String {
        /**
         * Example: a RingingCallState for 123 prints "CallState: RingingCallState, callType: None,
         * Phone: 123"; an empty number drops the Phone part.
         */
        return "CallState: ${javaClass.simpleName}, callType: ${callType.name}" +
               if (phoneNumber.isNotEmpty()) ", Phone: $phoneNumber" else ""
    }

    companion object CallStateFactory {

        fun fromAudioMode(audioMode: CallMode, phone: String = ""): CallState {
            return when(audioMode) {
                CallMode.Unknown -> UnknownCallState
                CallMode.Normal -> IdleCallState
                CallMode.Ringtone -> RingingCallState(phone = phone)
                CallMode.InCall,
                CallMode.InCommunication,
                CallMode.CallScreening,
                CallMode.CallRedirect,
                CallMode.CommunicationRedirect -> OffhookCallState(phone = phone, callType = audioMode.callType)
            }
        }

        fun fromCallStatus(callStatus: CallState2, phoneNumber: String, callType: CallType): CallState {
            return when(callStatus) {
                CallState2.Idle -> IdleCallState
                CallState2.Ringing -> RingingCallState(phone = phoneNumber)
                CallState2.Offhook -> OffhookCallState(phone = phoneNumber, callType = callType)
                CallState2.Unknown -> UnknownCallState
            }
        }
    }
}
