/*
 * Describes a battery reading, derives Celsius temperature and charging state from it, and
 * converts readings to and from JSON through one lazily created serializer shared by toJsonString
 * and toBatteryInfo.
 */
package com.zalrobex.weplansdk

interface BatteryInfo {

    val level: Float
    val temperature: Int
    val energy: Double?
    val status: BatteryStatus
    val plugType: PlugType
    val health: BatteryHealth

    /**
     * The temperature is divided by ten, so 305 gives 30.5 and UnknownBatteryInfo's -1 gives -0.1.
     */
    fun getTemperatureCelsius(): Double {
        return temperature / 10.toDouble()
    }

    /**
     * A FULL status counts as charging as well.
     */
    fun isCharging(): Boolean {
        return status == BatteryStatus.CHARGING || status == BatteryStatus.FULL
    }

    object UnknownBatteryInfo : BatteryInfo {
        override val level: Float get() = 0.toFloat()
        override val energy: Double? get() = null
        override val status: BatteryStatus get() = BatteryStatus.UNKNOWN
        override val plugType: PlugType get() = PlugType.UNKNOWN
        override val temperature: Int = -1
        override val health: BatteryHealth get() = BatteryHealth.BATTERY_HEALTH_UNKNOWN
    }

    fun toJsonString(): String {
        return serializer.toJson(this)
    }


    companion object {

        private val serializer: JsonConverter<BatteryInfo> by lazy {
            SerializerFactory.createSerializer(BatteryInfo::class.java)
        }

        /**
         * Null input returns null without touching the serializer.
         */
        fun String?.toBatteryInfo(): BatteryInfo? {
            if (this == null) return null
            return serializer.parseObject(this) as BatteryInfo?
        }
    }
}
