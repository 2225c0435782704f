/*
 * Reports the device ringer mode to listeners as a RingerMode value. startMonitoring registers for
 * ringer-mode change broadcasts and dispatches the current mode right away. Each broadcast
 * re-reads AudioManager rather than the intent extras.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.zalrobex.sdk.core.extension.registerSafeReceiver

class RingerModeMonitor(private val context: Context): EventSource2<RingerMode>() {

    override fun getStatusHistory(): DataEventType =
        DataEventType.Ringer

    private val audioManager by lazy { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    private val receiver by lazy { RingerModeReceiver(this) }

    override fun startMonitoring() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION)
        context.registerSafeReceiver(receiver, intentFilter)

        // Dispatching right after registering gives listeners a value before the first change
        // happens.
        dispatchEvent(getCurrentData())
    }

    override fun stopMonitoring() {
        // unregisterReceiver throws if the receiver was never registered, so this must follow
        // startMonitoring.
        context.unregisterReceiver(receiver)
    }

    override fun getCurrentData(): RingerMode {
        // Any ringer value outside the three known constants maps to Unknown.
        return when(audioManager.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> RingerMode.Silent
            AudioManager.RINGER_MODE_VIBRATE -> RingerMode.Vibrate
            AudioManager.RINGER_MODE_NORMAL -> RingerMode.Normal
            else -> RingerMode.Unknown
        }
    }

    private class RingerModeReceiver(private val monitor: RingerModeMonitor): BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == AudioManager.RINGER_MODE_CHANGED_ACTION) {
                monitor.dispatchEvent(monitor.getCurrentData())
            }
        }

    }
}
