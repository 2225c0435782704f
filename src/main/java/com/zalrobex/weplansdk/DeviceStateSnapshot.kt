/*
 * Defines a point-in-time view of device state (power, screen, roaming, telephony and radio
 * details) with an uptime from which the boot date is derived, plus an empty snapshot that
 * supplies neutral defaults.
 */
package com.zalrobex.weplansdk

import android.os.SystemClock
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface DeviceStateSnapshot {

    /**
     * Date when data was taken
     */
    val now: WeplanDate

    val isPowerConnected: Boolean

    val telephonyState: MemoryStatus

    val isScreenOn: Boolean

    val identity: StorageStatus

    val radioType: ToggleState

    val connectionType: CellSummary

    val isRoaming: Boolean

    /**
     * Boot date, calculated from the current date and elapsedMillis
     */
    val bootDate: WeplanDate
        get() = WeplanDate(now.millis - elapsedMillis)

    /**
     * devices uptime, in milliseconds
     */
    val elapsedMillis: Long

    /**
     * Fixed defaults, except now and elapsedMillis, which are getters reading the clocks on each
     * access; so bootDate tracks the real boot time, e.g. now 10,000 ms minus uptime 4,000 ms
     * gives 6,000 ms.
     */
    object EmptySnapshot : DeviceStateSnapshot {
        override val now: WeplanDate
            get() = WeplanDateUtils.now()

        override val isPowerConnected: Boolean
            get() = ToggleState2.Unknown.isEnabled()

        override val telephonyState: MemoryStatus = MemoryStatus.Empty

        override val isScreenOn: Boolean
            get() = ScreenState.UNKNOWN.isActive

        override val identity: StorageStatus = StorageStatus.Empty

        override val radioType: ToggleState = ToggleState.Unknown

        override val connectionType: CellSummary = CellSummary.DefaultCellSummary

        override val isRoaming: Boolean
            get() = false

        override val elapsedMillis: Long
            get() = SystemClock.elapsedRealtime()
    }
}
