/*
 * Supplies a Gson on demand by passing four ConnectionTestResult nested classes to
 * SerializerFactory.createGson.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.weplansdk.ConnectionTestResult
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson

internal object GsonFactory : Function0<Gson> {
    override fun invoke(): Gson {
        // Each call goes to createGson again, and this object keeps no instance of its own.
        return SerializerFactory.createGson(
            listOf(
                ConnectionTestResult.TestStats.PacketInfo::class.java,
                ConnectionTestResult.TestStats.LatencyInfo::class.java,
                ConnectionTestResult.TestStats.JitterInfo::class.java,
                ConnectionTestResult.PingResponse::class.java
            )
        )
    }
}
