package com.zalrobex.weplansdk

/**
 * Passed to lazy so the ConnectionPolicy serializer is created only when first needed.
 */
internal object RegistryLazyInitializer : (() -> JsonConverter) {
    override fun invoke(): JsonConverter {
        return SerializerFactory.createSerializer(ConnectionPolicy::class.java)
    }
}
