/*
 * Pairs a telephony snapshot with the event type that triggered it; the unknown variant delegates
 * to the unknown telephony snapshot.
 */
package com.zalrobex.weplansdk

interface TriggerSnapshot : TelephonySnapshot {
    val trigger: SdkEventType

    object UnknownTriggerSnapshot : TriggerSnapshot, TelephonySnapshot by TelephonySnapshot.UnknownTelephonySnapshot {
        override val trigger: SdkEventType = SdkEventType.Unknown
    }

}
