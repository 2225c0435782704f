/*
 * Describes a connection type by an id and two availability flags, supplies a default with id 1
 * and both flags true, and parses a type from a serialized name.
 */
package com.zalrobex.weplansdk

interface ConnectionType2 {
    val id: Int

    /** Whether the connection type is available
     */
    val isAvailable: Boolean
    val isDataAvailable: Boolean

    object DefaultConnectionType : ConnectionType2 {
        override val id: Int
            get() = 1

        override val isAvailable: Boolean
            get() = true

        override val isDataAvailable: Boolean
            get() = true
    }

    companion object {
        /**
         * Built on the first fromName call with a non-null name, then reused for every later call.
         */
        private val lazyFactory = lazy {
            SerializerFactory.createSerializer(ConnectionType2::class.java)
        }
        private fun getProvider(): JsonConverter<ConnectionType2> {
            return lazyFactory.value
        }

        fun fromName(name: String?): ConnectionType2? {
            return name?.let { getProvider().parseObject(it) }
        }
    }
}
