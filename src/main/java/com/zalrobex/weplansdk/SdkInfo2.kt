package com.zalrobex.weplansdk

interface SdkInfo2 {
    val sdkIdentity: SensorConfig
    val sdkState: SyncPeriod

    companion object SdkInfoFactory {

        /**
         * The serializer is built on the first parse, not when the companion loads.
         */
        private val factoryLazy = lazy {
            SerializerFactory.createSerializer(SdkInfo2::class.java)
        }

        private val factory by factoryLazy

        /**
         * A null json returns null without creating the serializer. The nullable cast lets a null
         * parse result through.
         */
        fun fromName(json: String?): SdkInfo2? {
            return when (json) {
                null -> null
                else -> factory.parseObject(json) as SdkInfo2?
            }
        }

    }

    /**
     * Fallback values built from the default sensor config and sync period.
     */
    object DefaultSdkInfo: SdkInfo2 {
        override val sdkIdentity: SensorConfig
            get() = SensorConfig.DefaultSensorConfig.INSTANCE
        override val sdkState: SyncPeriod
            get() = SyncPeriod.DefaultSyncPeriod.INSTANCE

    }

}

/**
 * The period of the indoor KPI's records, under the name IndoorDetector reads it by: the time
 * within which a second Wi-Fi scan is not saved.
 */
val SyncPeriod.banTime: Long get() = periodMillis
