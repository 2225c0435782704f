/*
 * Describes which connection types a policy accepts, with a priority and a timeout, and resolves
 * named policies through a JSON converter built lazily.
 */
package com.zalrobex.weplansdk

interface ConnectionPolicy {
    companion object {
        /**
         * The converter is built by RegistryLazyInitializer on the first fromName call with a
         * non-null name.
         */
        private val registry by lazy(RegistryLazyInitializer)

        fun fromName(name: String?): ConnectionPolicy? {
            return name?.let { registry.parseObject(it) as ConnectionPolicy? }
        }
    }

    val connections: List<ConnectionType3>

    val priority: Int

    val timeoutMs: Long

    fun supports(connection: ConnectionType3): Boolean {
        // UNKNOWN is filtered out first, so supports(UNKNOWN) is false even when connections lists
        // it.
        return connections.filter { it.isUnknown.not() }.contains(connection)
    }

    object DefaultConnectionPolicy : ConnectionPolicy {
        override val connections: List<ConnectionType3> = listOf(ConnectionType3.WIFI, ConnectionType3.MOBILE)

        override val priority: Int = 1
        override val timeoutMs: Long = 1000
    }
}
