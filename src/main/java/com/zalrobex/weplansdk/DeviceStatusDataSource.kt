/*
 * Gathers power, screen, data-saver, host-process, CPU, memory and storage readings from seven
 * injected sources into one DeviceStatus snapshot. addListener reads every source inside a doAsync
 * block, builds the snapshot and passes it to the callback. The status property delegates to
 * DeviceStatusProvider.DeviceStatusHelper.awaitStatus with this provider. CpuInfo wraps the CPU
 * count and per-core list as a CellSummary, and DeviceStatus exposes its stored fields through the
 * DeviceStateSnapshot members.
 */
package com.zalrobex.weplansdk

import android.os.SystemClock
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

internal class DeviceStatusDataSource(
    private val powerRepository: StateProvider2,
    private val dataSaverDataSource: ActiveChannelProvider,
    private val screenDataSource: PowerStateProvider,
    private val cpuDataSource: CellTrafficList,
    private val memoryDataSource: CurrentSource,
    private val storageDataSource: CurrentHolder,
    private val processDataSource: StateProvider<StateFlag>
) : DeviceStatusProvider {

    /**
     * Stores the count and the core list exactly as given; the count is not checked against the
     * list size.
     */
    class CpuInfo(private val cpuCount: Int, private val cpuCoreList: List<SignalQuality>) : CellSummary {
        override fun getCount(): Int = cpuCount

        override fun getCells(): List<SignalQuality> = cpuCoreList


        /**
         * Builds a header line followed by one " - core" line per entry, so an empty core list
         * prints only the header.
         */
        override fun toString(): String {
            var cpuInfo = "CpuInfo:\n"
            for (core in getCells()) {
                cpuInfo += " - $core\n"
            }
            return cpuInfo
        }
    }

    /**
     * date and elapsedRealtime default to the moment of construction. A snapshot therefore records
     * when it was built, on both the wall clock and the since-boot clock.
     */
    class DeviceStatus(
        private val powerSaverState: ToggleState2,
        private val screenState: ScreenState,
        private val appHostActive: Boolean,
        private val dataSaverState: ToggleState,
        private val cpuStatus: CellSummary,
        private val memoryStatus: MemoryStatus,
        private val storageStatus: StorageStatus,
        private val date: WeplanDate = WeplanDateUtils.now(),
        private val elapsedRealtime: Long = SystemClock.elapsedRealtime()
    ) : DeviceStateSnapshot {
        override val now: WeplanDate
            get() = date

        override val elapsedMillis: Long
            get() = elapsedRealtime

        /**
         * Backed by appHostActive, the host-process flag, which toString prints under the
         * AppHostActive label.
         */
        override val isRoaming: Boolean
            get() = appHostActive
        override val isPowerConnected: Boolean
            get() = powerSaverState.isEnabled()
        override val radioType: ToggleState
            get() = dataSaverState
        override val connectionType: CellSummary
            get() = cpuStatus

        override val telephonyState: MemoryStatus
            get() = memoryStatus

        override val identity: StorageStatus
            get() = storageStatus

        override val isScreenOn: Boolean
            get() = screenState.isActive

        /**
         * States print by enum name. The memory, storage and CPU summaries follow, each on its own
         * line, through their own toString.
         */
        override fun toString(): String {
            return "DeviceStatus:\n" +
                    "Start: $bootDate\n" +
                    "ScreenState: ${screenState.name}, " +
                    "PowerSaverMode: ${powerSaverState.name}, " +
                    "DataSaverMode: ${dataSaverState.name}, " +
                    "AppHostActive: $isRoaming\n" +
                    "$telephonyState\n" +
                    "$identity\n" +
                    "$connectionType"
        }
    }

    override val status: DeviceStateSnapshot
        get() = DeviceStatusProvider.DeviceStatusHelper.awaitStatus(this)

    override fun addListener(callback: (DeviceStateSnapshot) -> Unit) {
        doAsync {
            val powerConnected = powerRepository.getState()
            val isScreenOn = screenDataSource.getState()
            val dataSaverState = dataSaverDataSource.getChannel()
            // A missing process state counts as inactive.
            val isActive = processDataSource.getState()?.isActive ?: false
            // The CPU count and the core list come from two separate calls on the same source.
            val cpuInfo = CpuInfo(cpuDataSource.getCpuCount(), cpuDataSource.getCpuInfo())
            val memoryInfo = memoryDataSource.getCurrent()
            val storageInfo = storageDataSource.getCurrent()

            // Building DeviceStatus here stamps it with the time after all reads have finished,
            // not the time the reads started.
            callback(DeviceStatus(powerConnected, isScreenOn, isActive, dataSaverState, cpuInfo, memoryInfo, storageInfo))
        }
    }

}
