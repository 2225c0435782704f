/*
 * Raw call-state integers go through CallState2.fromCode and then CallState.fromCallStatus, which
 * pairs the state with a number and call type. Offhook must keep the number, idle must give the
 * shared idle object, and an unmatched code must give the shared unknown object.
 */
package com.zalrobex.weplansdk

import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Telephony call state codes, as onCallStateChanged reports them, read into the SDK's call state. */
@RunWith(RobolectricTestRunner::class)
class CallStateTest {

    @Test
    fun telephonyCallStatesGiveTheCallState() {
        val offhook = CallState.fromCallStatus(CallState2.fromCode(TelephonyManager.CALL_STATE_OFFHOOK), "600", CallType.Call)

        assertTrue(offhook is CallState.OffhookCallState)
        assertEquals("600", offhook.phoneNumber)
        assertSame(CallState.IdleCallState, CallState.fromCallStatus(CallState2.fromCode(TelephonyManager.CALL_STATE_IDLE), "", CallType.None))
        // 42 matches no TelephonyManager call state, so this exercises the fall-through to the
        // unknown state.
        assertSame(CallState.UnknownCallState, CallState.fromCallStatus(CallState2.fromCode(42), "", CallType.None))
    }
}
