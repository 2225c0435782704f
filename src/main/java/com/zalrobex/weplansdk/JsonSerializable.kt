/*
 * Objects carrying a min and max value that serialize to JSON through one converter. The converter
 * is created lazily in the companion and shared by fromJson and toJsonString. fromJson returns
 * null for null input.
 */
package com.zalrobex.weplansdk

interface JsonSerializable {

    companion object {

        private val serializer by lazy {
            SerializerFactory.createSerializer(JsonSerializable::class.java)
        }

        fun fromJson(s: String?): JsonSerializable? {
            return s?.let { getSerializer().parseObject(s) as JsonSerializable? }
        }

        /**
         * JvmName keeps this method from clashing with the JVM getter generated for the delegated
         * serializer property.
         */
        @JvmName("serializerValue")
        private fun getSerializer(): JsonConverter<JsonSerializable> {
            return serializer
        }
    }


    val minValue: Int
    val maxValue: Int

    fun toJsonString(): String {
        return getSerializer().toJson(this)
    }


    object DefaultJsonSerializable : JsonSerializable {
        override val minValue: Int = 0
        override val maxValue: Int = 5
    }
}
