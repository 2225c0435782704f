/*
 * An enabled-and-supported status read from JSON through a lazily built serializer, with a default
 * that reports both as true.
 */
package com.zalrobex.weplansdk

interface Status {
    fun isEnabled(): Boolean
    fun isSupported(): Boolean

    companion object {

        private val serializer: JsonConverter<Status> by lazy {
            SerializerFactory.createSerializer(Status::class.java)
        }

        /**
         * Null JSON gives null without building the serializer.
         */
        fun deserialize(json: String?): Status? {
            if (json == null) return null
            return serializer.parseObject(json) as Status?
        }
    }

    object DefaultStatus: Status {
        override fun isEnabled(): Boolean = true
        override fun isSupported(): Boolean = true
    }
}
