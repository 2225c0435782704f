/*
 * Holds a primary and a secondary ProcessImportance and converts to and from JSON through one
 * serializer that the companion creates lazily. UnknownNetworkState reports UNKNOWN for both and
 * sets isUnknown, which otherwise defaults to false.
 */
package com.zalrobex.weplansdk

interface NetworkState {
    val primary: ProcessImportance
    val secondary: ProcessImportance
    val isUnknown: Boolean
        get() = false

    fun toJsonString(): String = provideSerializer().toJson(this)

    companion object {
        private fun provideSerializer(): JsonConverter<NetworkState> {
            return parserLazy.value
        }

        private val parserLazy = lazy {
            SerializerFactory.createSerializer(NetworkState::class.java)
        }

        // Null input gives null. A non-null result is cast and throws if it isn't a NetworkState.
        fun parse(json: String?): NetworkState? {
            return json?.let { provideSerializer().parseObject(it) as NetworkState }
        }
    }

    object UnknownNetworkState: NetworkState {
        override val primary: ProcessImportance
            get() = ProcessImportance.UNKNOWN
        override val secondary: ProcessImportance
            get() = ProcessImportance.UNKNOWN
        override val isUnknown: Boolean
            get() = true
    }
}
