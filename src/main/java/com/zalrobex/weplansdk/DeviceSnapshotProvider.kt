/*
 * Builds a device snapshot from device status, connectivity, battery and screen orientation. It
 * publishes a fresh snapshot whenever the battery, connectivity or orientation source reports a
 * change. Each listener passes only its own new event to createSnapshot, which fills the other
 * values from the sources' current data. startMonitoring attaches the three listeners and
 * stopMonitoring removes them. All sources and listeners are created lazily on first use.
 */
package com.zalrobex.weplansdk

import android.content.Context

class DeviceSnapshotProvider(context: Context): EventSource2<NetworkInfo4>() {

    /**
     * Device status comes from the shared provider holder, not from storage, and createSnapshot
     * reads it again on every call.
     */
    private val deviceStatusSourceLazy = lazy {
        InfoProviderHolder.getProvider(context).getDeviceStatusProvider()
    }

    private val deviceStatusSource: DeviceStatusProvider
        get() = deviceStatusSourceLazy.value

    private val batteryInfoSourceLazy = lazy {
        context.getStorage().getBatteryDetector()
    }

    private val batteryInfoSource: EventSource<BatteryInfo>
        get() = batteryInfoSourceLazy.value

    /**
     * Each listener is created once, so removeListener gets the same instance that attachListener
     * received.
     */
    private val batteryEventListenerLazy = lazy {
        BatteryEventListener(this)
    }

    private val batteryEventListener: NamedEventListener<BatteryInfo>
        get() = batteryEventListenerLazy.value

    private val idleStateSourceLazy = lazy {
        context.getStorage().getConnectivityDetector()
    }

    private val idleStateSource: EventSource<Connectivity>
        get() = idleStateSourceLazy.value

    private val idleStateEventListenerLazy = lazy {
        IdleStateEventListener(this)
    }

    private val idleStateEventListener: NamedEventListener<Connectivity>
        get() = idleStateEventListenerLazy.value

    private val orientationSourceLazy = lazy {
        context.getStorage().getScreenOrientationDetector()
    }

    private val orientationSource: EventSource<ScreenOrientation>
        get() = orientationSourceLazy.value

    private val orientationEventListenerLazy = lazy {
        OrientationEventListener(this)
    }

    private val orientationEventListener: NamedEventListener<ScreenOrientation>
        get() = orientationEventListenerLazy.value

    private inner class BatteryEventListener(private val owner: DeviceSnapshotProvider): NamedEventListener<BatteryInfo> {

        override fun onNewEvent(event: BatteryInfo) {
            // No snapshot is dispatched while device status is null.
            val deviceSnapshot = owner.createSnapshot(batteryInfo = event) ?: return
            dispatchEvent(deviceSnapshot)
        }
    }

    private inner class IdleStateEventListener(private val owner: DeviceSnapshotProvider): NamedEventListener<Connectivity> {

        override fun onNewEvent(event: Connectivity) {
            // Only connectivity changes here; battery and orientation are read from their sources.
            val deviceSnapshot = owner.createSnapshot(idleState = event) ?: return
            dispatchEvent(deviceSnapshot)
        }
    }

    private inner class OrientationEventListener(private val owner: DeviceSnapshotProvider): NamedEventListener<ScreenOrientation> {

        override fun onNewEvent(event: ScreenOrientation) {
            // Only orientation changes here; battery and connectivity are read from their sources.
            val deviceSnapshot = owner.createSnapshot(deviceOrientation = event) ?: return
            dispatchEvent(deviceSnapshot)
        }
    }

    override fun getStatusHistory(): DataEventType = DataEventType.DeviceSnapshot

    /**
     * Calling stopMonitoring before this still builds the lazy sources and listeners before
     * removing them.
     */
    override fun startMonitoring() {
        batteryInfoSource.attachListener(batteryEventListener)
        idleStateSource.attachListener(idleStateEventListener)
        orientationSource.attachListener(orientationEventListener)
    }

    override fun stopMonitoring() {
        batteryInfoSource.removeListener(batteryEventListener)
        idleStateSource.removeListener(idleStateEventListener)
        orientationSource.removeListener(orientationEventListener)
    }

    /**
     * Polls every source at once and returns null while device status is unavailable.
     */
    override fun getCurrentData(): NetworkInfo4? = createSnapshot()

    /**
     * The defaults are evaluated on each call, so any argument a listener omits is read fresh.
     * Missing connectivity, battery or orientation data falls back to Disconnected, Unknown and
     * Unknown.
     */
    private fun createSnapshot(deviceStatus: DeviceStateSnapshot? = deviceStatusSource.status,
                               idleState: Connectivity = idleStateSource.getCurrentData() ?: Connectivity.DisconnectedConnectivity,
                               batteryInfo: BatteryInfo = batteryInfoSource.getCurrentData() ?: BatteryInfo.UnknownBatteryInfo,
                               deviceOrientation: ScreenOrientation = orientationSource.getCurrentData() ?: ScreenOrientation.Unknown): NetworkInfo4? {
        return deviceStatus?.let {
            DeviceSnapshot(it, idleState, batteryInfo, deviceOrientation)
        }
    }

    /**
     * Takes all device-state members from the wrapped status and adds the three sampled values.
     */
    class DeviceSnapshot(private val deviceStatus: DeviceStateSnapshot,
                         override val connectivity: Connectivity,
                         override val batteryInfo: BatteryInfo,
                         override val orientation: ScreenOrientation): NetworkInfo4, DeviceStateSnapshot by deviceStatus {

        override fun toString(): String {
            // Only the device status is printed, so connectivity, battery and orientation do not
            // appear in the text.
            return "$deviceStatus"
        }

    }
}
