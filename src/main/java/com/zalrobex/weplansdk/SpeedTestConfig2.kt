/*
 * Bundles a speed-test result, its configuration and the target server, and converts the bundle to
 * and from JSON with one lazily created serializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint

interface SpeedTestConfig2 {
    val speedTestResult: EmptyConfig
    val config: SpeedTestConfig
    val server: TestPoint

    fun toJsonString(): String = serializer.toJson(this)

    /**
     * Returns each part's default object, for use when no stored configuration exists.
     */
    object EmptySpeedTestConfig: SpeedTestConfig2 {
        override val speedTestResult: EmptyConfig
            get() = EmptyConfig.DefaultEmptyConfig

        override val config: SpeedTestConfig
            get() = SpeedTestConfig.DefaultSpeedTestConfig

        override val server: TestPoint
            get() = TestPoint.DefaultTestPoint

    }

    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(SpeedTestConfig2::class.java) }

        /**
         * Null input returns null and leaves the serializer unbuilt.
         */
        fun fromJson(json: String?): SpeedTestConfig2? {
            return json?.let { serializer.parseObject(it) }
        }
    }
}
