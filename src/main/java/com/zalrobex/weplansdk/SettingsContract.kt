/*
 * Describes a set of tunable settings, with fixed fallback values and JSON parsing through a
 * serializer built for this interface.
 */
package com.zalrobex.weplansdk

interface SettingsContract {

    val isEnabled: Boolean
    val factor: Double
    val retryCount: Int
    val timeoutSeconds: Int
    val batchSize: Int
    val limit: Int
    val maxAttempts: Int
    val minSamples: Int
    val priority: Int

    /**
     * Fixed fallback values, with the feature disabled by default.
     */
    object DefaultSettings: SettingsContract {
        override val isEnabled: Boolean
            get() = false
        override val factor: Double
            get() = 5.8
        override val retryCount: Int
            get() = 3
        override val timeoutSeconds: Int
            get() = 15
        override val batchSize: Int
            get() = 4
        override val limit: Int
            get() = 50
        override val maxAttempts: Int
            get() = 6
        override val minSamples: Int
            get() = 7
        override val priority: Int
            get() = 1
    }

    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(SettingsContract::class.java) }

        /**
         * A null string returns null without creating the serializer; the serializer is built on
         * the first non-null parse and reused afterwards.
         */
        fun fromJson(json: String?): SettingsContract? {
            return json?.let {
                serializer.parseObject(it)
            }
        }
    }
}
