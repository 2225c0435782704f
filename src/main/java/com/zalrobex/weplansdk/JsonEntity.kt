/*
 * Defines a serializable entity carrying a list of probe error records. fromJson, the serializer
 * property and toJsonString all share one lazily created converter.
 */
package com.zalrobex.weplansdk

interface JsonEntity: PingStats {
    object JsonEntityFactory {
        private val serializerLazy: JsonConverter<JsonEntity> by lazy {
            SerializerFactory.createSerializer(JsonEntity::class.java)
        }
        val serializer: JsonConverter<JsonEntity>
            get() = this.serializerLazy

        /**
         * A null input returns null without creating the serializer.
         */
        fun fromJson(json: String?): JsonEntity? = json?.let { this.serializerLazy.parseObject(it) }
    }

    interface ErrorInfo {
        val errorCode: Int
        val timeMillis: Long
        val delayMillis: Long
        val message: String
        /**
         * Fixed default values: error code -1, zero times and an empty message.
         */
        object EmptyErrorInfo: ErrorInfo {
            override val errorCode: Int = -1
            override val timeMillis: Long= 0L
            override val delayMillis: Long= 0L
            override val message: String = ""
        }
    }

    val probes: List<ErrorInfo>

    fun toJsonString() = JsonEntityHelper.defaultToJsonString(this)

    object JsonEntityHelper {

        fun defaultToJsonString(json: JsonEntity): String {
            // Goes through the companion factory, so every entity serializes with the same
            // converter instance.
            return JsonEntity.factory.serializer.toJson(json)
        }
    }

    companion object {
        val factory = JsonEntityFactory
    }

}
