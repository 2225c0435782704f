/*
 * Publishes screen on/off state as events. startMonitoring reads the state from a
 * ScreenStateSource, registers a receiver for screen on and off broadcasts, and dispatches the
 * state at once. Each broadcast then re-reads the source and dispatches again. stopMonitoring
 * unregisters the receiver, so it expects startMonitoring to have run.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zalrobex.sdk.core.extension.registerSafeReceiver

internal class ScreenStateProvider(
    private val context: Context
): EventSource2<ScreenState>() {

    private var screenState: ScreenState = ScreenState.UNKNOWN

    private val screenStateSource: ScreenStateSource by lazy {
        ConnectionStatsProviderFactory.create(context)
    }

    override fun getStatusHistory(): DataEventType = DataEventType.Screen

    private val screenStateReceiver: ScreenStateReceiver by lazy { ScreenStateReceiver() }

    override fun startMonitoring() {
        screenState = screenStateSource.getScreenState()
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        context.registerSafeReceiver(screenStateReceiver, intentFilter)

        // Dispatched right away so listeners get the current state without waiting for the next
        // broadcast.
        dispatchEvent(screenState)
    }

    override fun getCurrentData(): ScreenState {
        return screenStateSource.getScreenState()
    }

    override fun stopMonitoring() {
        context.unregisterReceiver(screenStateReceiver)
    }

    private inner class ScreenStateReceiver: BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // The intent's action is ignored; the state always comes from the source.
            screenState = screenStateSource.getScreenState()
            dispatchEvent(screenState)
        }
    }
}
