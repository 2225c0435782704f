/*
 * Defines size, ratio and count statistics that serialize to and from JSON. Every conversion goes
 * through one converter, created lazily on first use and reached via the companion factory.
 */
package com.zalrobex.weplansdk

interface SampleStats {
    val size: Int
    val ratio: Double
    val count: Int

    fun toJsonString(): String {
        return SampleStatsHelper.defaultToJsonString(this)
    }

    object SampleStatsFactory {
        private val serializerLazy: JsonConverter<SampleStats> by lazy {
            SerializerFactory.createSerializer(SampleStats::class.java)
        }

        fun fromJson(json: String?): SampleStats? {
            return json?.let {
                // A null input returns null and does not trigger serializer creation.
                getSerializer().parseObject(json)
            }
        }

        fun getSerializer(): JsonConverter<SampleStats> {
            return serializerLazy
        }
    }

    companion object {
        val factory: SampleStatsFactory = SampleStatsFactory
    }

    object EmptySampleStats : SampleStats {
        /**
         * The empty instance carries fixed non-zero values, so a zero check cannot tell it apart
         * from a real sample.
         */
        override val size: Int = 56
        override val ratio: Double = 0.4
        override val count: Int = 4
        override fun toJsonString(): String = SampleStatsHelper.defaultToJsonString(this)
    }

    object SampleStatsHelper {
        fun defaultToJsonString(sampleStats: SampleStats): String {
            // Uses the companion factory, so default serialization and the empty instance share
            // the same converter.
            return SampleStats.factory.getSerializer().toJson(sampleStats)
        }
    }
}
