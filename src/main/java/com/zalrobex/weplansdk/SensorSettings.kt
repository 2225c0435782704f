/*
 * Describes sensor sampling settings. DefaultSensorSettings holds fixed fallback values, and parse
 * builds an instance from JSON through a lazily created serializer.
 */
package com.zalrobex.weplansdk

interface SensorSettings {

    fun getSensors(): List<SensorType>
    fun getMaxSamples(): Int
    fun getThreshold(): Double
    fun getMaxAcceleration(): Double
    fun getWindowSeconds(): Int
    fun getMinRatio(): Double

    object DefaultSensorSettings: SensorSettings {
        override fun getSensors(): List<SensorType> = listOf(SensorType.LINEAR_ACCELERATION)
        override fun getMaxSamples(): Int = 200000
        override fun getThreshold(): Double = 0.7
        override fun getMaxAcceleration(): Double = 3.7
        override fun getWindowSeconds(): Int = 60
        override fun getMinRatio(): Double = 0.3
    }

    companion object {

        private val serializer: JsonConverter<SensorSettings> by lazy {
            SerializerFactory.createSerializer(SensorSettings::class.java)
        }

        @JvmName("serializerValue")
        private fun getSerializer(): JsonConverter<SensorSettings> = serializer

        /**
         * A null string short-circuits to null without creating the serializer; otherwise the
         * result is whatever the serializer's parseObject yields.
         */
        fun parse(settingJson: String?): SensorSettings? {
            settingJson ?: return null
            return getSerializer().parseObject(settingJson)
        }
    }
}
