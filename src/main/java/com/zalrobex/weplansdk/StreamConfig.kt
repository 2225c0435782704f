/*
 * Describes where batched metric data is sent: a region plus two stream names. getStreamName picks
 * one of those names from a serialization method. The companion parses a config from a string
 * through a converter created once, and DefaultStreamConfig supplies fixed values.
 */
package com.zalrobex.weplansdk

interface StreamConfig {
    fun getBatchStream(): String
    fun getStreamName(firehoseStream: MetricType): String {
        return getStreamName(firehoseStream.serializationMethod)
    }
    /**
     * AsArrayEvents maps to this config's array-events stream and AsBatch to its batch stream.
     * Unknown always maps to DefaultStreamConfig's array-events stream, whatever this config
     * holds.
     */
    fun getStreamName(serializationMethod: BatchMode): String {
        return when(serializationMethod) {
            BatchMode.AsArrayEvents -> {
                getArrayEventsStream()
            }
            BatchMode.AsBatch -> {
                getBatchStream()
            }
            BatchMode.Unknown -> {
                DefaultStreamConfig.getArrayEventsStream()
            }
        }
    }
    fun getRegion(): String
    fun getArrayEventsStream(): String

    companion object {

        private object LookupServiceFactory: () -> JsonConverter<StreamConfig> {
            override fun invoke(): JsonConverter<StreamConfig> {
                return SerializerFactory.createSerializer(StreamConfig::class.java)
            }

        }

        private val converter: JsonConverter<StreamConfig> by lazy(LookupServiceFactory)

        /**
         * The argument is handed to parseObject as the text to parse. Null returns null without
         * creating the converter.
         */
        fun find(eventName: String?): StreamConfig? {
            return if(eventName == null) null else converter.parseObject(eventName)
        }
    }

    object DefaultStreamConfig: StreamConfig {
        override fun getBatchStream(): String = "weplan-pro-garbage"

        override fun getRegion(): String = "eu-west-1"

        override fun getArrayEventsStream(): String = "weplan-pro-garbage"
    }
}
