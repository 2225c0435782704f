/*
 * Describes which data collection may run and when, with a built-in default policy and JSON
 * conversion both ways. Writing and parsing share one serializer from SerializerFactory, which is
 * built lazily on the first toJsonString or fromJson call and then reused.
 */
package com.zalrobex.weplansdk

interface DataCollectionPolicy {
    val isEnabled: Boolean
    val whitelist: List<String>
    val blacklist: List<String>
    val allowedBatteryStates: List<BatteryStatus>
    val excludedApps: List<String>
    val includedApps: List<String>
    val excludedSensors: List<String>
    val isUploadOnlyWifi: Boolean

    val intervalMinutes: Int

    fun toJsonString(): String = dataCollectionPolicySerializer.toJson(this)

    /**
     * Enabled, with no list filters, collection only while the battery is CHARGING or FULL, and
     * uploads only over Wi-Fi.
     */
    object DefaultDataCollectionPolicy : DataCollectionPolicy {
        override val isEnabled: Boolean
            get() = true

        override val whitelist: List<String>
            get() = listOf()

        override val blacklist: List<String>
            get() = listOf()

        override val allowedBatteryStates: List<BatteryStatus>
            get() = listOf(BatteryStatus.CHARGING, BatteryStatus.FULL)

        override val excludedApps: List<String>
            get() = listOf()

        override val includedApps: List<String>
            get() = listOf()

        override val isUploadOnlyWifi: Boolean
            get() = true

        override val excludedSensors: List<String>
            get() = listOf()

        // 24 * 60 = 1440 minutes, one day.
        override val intervalMinutes: Int
            get() = (24 * 60)

    }

    companion object DataCollectionPolicySerializer {

        private val serializerLazy = lazy { SerializerFactory.createSerializer(DataCollectionPolicy::class.java) }

        private val dataCollectionPolicySerializer
            get() = serializerLazy.value

        /**
         * A null string returns null without building the serializer. A parsed result that is not
         * a DataCollectionPolicy makes the as cast throw.
         */
        fun fromJson(string: String?): DataCollectionPolicy? {
            return string?.let {
                dataCollectionPolicySerializer.parseObject(it) as DataCollectionPolicy
            }
        }
    }
}
