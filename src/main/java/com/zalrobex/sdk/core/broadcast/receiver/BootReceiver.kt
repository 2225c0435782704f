/*
 * Receives broadcasts and ignores them, since onReceive does nothing with any intent.
 */
package com.zalrobex.sdk.core.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class BootReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
    }

}
