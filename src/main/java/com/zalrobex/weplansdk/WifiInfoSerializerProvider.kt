/*
 * When invoked, it asks the serializer factory for a JSON converter for WifiInfo2.
 */
package com.zalrobex.weplansdk

internal object WifiInfoSerializerProvider: () -> JsonConverter<WifiInfo2> {
    override fun invoke(): JsonConverter<WifiInfo2> {
        return SerializerFactory.createSerializer(WifiInfo2::class.java)
    }
}
