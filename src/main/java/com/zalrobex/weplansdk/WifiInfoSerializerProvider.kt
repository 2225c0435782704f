package com.zalrobex.weplansdk

/**
 * Each invoke builds a new WifiInfo2 serializer; the companion keeps the first one.
 */
internal object WifiInfoSerializerProvider: () -> InfoSerializer {
    override fun invoke(): InfoSerializer {
        return SerializerFactory.createSerializer(WifiInfo2::class.java)
    }
}
