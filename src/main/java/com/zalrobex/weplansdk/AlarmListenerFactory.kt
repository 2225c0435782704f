package com.zalrobex.weplansdk

import android.content.Context

abstract class AlarmListenerFactory {

    /**
     * getAlarmListener ignores context and always returns the shared NoOpAlarmListener.
     */
    companion object {

        /**
         * Returns the alarm listener for the given [context]
         */
        fun getAlarmListener(context: Context): EventReceiver = NoOpAlarmListener
    }

    /**
     * Alarm listener that ignores every alarm
     */
    object NoOpAlarmListener : EventReceiver {
        /**
         * Every alarm is dropped with no side effect.
         */
        override fun onEvent(alarm: AlarmType) {
        }
    }
}
