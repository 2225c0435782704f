/*
 * Describes a device state snapshot with connectivity, screen orientation and battery, plus a JSON
 * round trip through one lazily created serializer.
 */
package com.zalrobex.weplansdk

interface NetworkInfo4 : DeviceStateSnapshot {

    val connectivity: Connectivity
    val orientation: ScreenOrientation
    val batteryInfo: BatteryInfo

    val isUnknown: Boolean
        get() = false

    /**
     * Fallback instance: disconnected, unknown orientation and battery, empty snapshot members,
     * and the only shown type with isUnknown true.
     */
    object UnknownNetworkInfo : NetworkInfo4, DeviceStateSnapshot by DeviceStateSnapshot.EmptySnapshot {
        override val connectivity: Connectivity get() = Connectivity.DisconnectedConnectivity
        override val orientation: ScreenOrientation get() = ScreenOrientation.Unknown
        override val batteryInfo: BatteryInfo get() = BatteryInfo.UnknownBatteryInfo
        override val isUnknown: Boolean get() = true
    }

    companion object {

        private val serializer: JsonConverter<NetworkInfo4> by lazy {
            SerializerFactory.createSerializer(NetworkInfo4::class.java)
        }

        /**
         * Null input yields null without parsing.
         */
        fun String?.toNetworkInfo(): NetworkInfo4? {
            if (this == null) return null
            return serializer.parseObject(this) as NetworkInfo4?
        }
    }

    fun toJsonString(): String {
        return serializer.toJson(this)
    }
}
