/*
 * Supplies the lazy initializer that creates the ConnectionPolicy JSON serializer on first use.
 */
package com.zalrobex.weplansdk

internal object RegistryLazyInitializer : (() -> JsonConverter<ConnectionPolicy>) {
    override fun invoke(): JsonConverter<ConnectionPolicy> {
        return SerializerFactory.createSerializer(ConnectionPolicy::class.java)
    }
}
