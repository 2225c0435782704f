/*
 * Builds the outgoing JSON for one analytics event: its name, a "params" object that maps each key
 * straight to its string or long value, and a timestamp in microseconds.
 */
package com.zalrobex.sdk.core.repository.analytics.datasource.remote

import com.zalrobex.weplansdk.NamedEvent
import com.zalrobex.weplansdk.KeyValuePair
import com.zalrobex.weplansdk.ValueType
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class RemoteAnalyticsEventSerializer: JsonSerializer<NamedEvent> {

    companion object {

    }

    override fun serialize(
        src: NamedEvent?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonObject().also { json ->
            src?.let { source ->
                json.addProperty("name", source.name)

                val params = JsonObject()

                (src.params as List<KeyValuePair>).forEach {

                    // Pairs of any other type are skipped. A repeated key keeps the last value,
                    // because addProperty replaces an existing member.
                    when (it.type) {
                        ValueType.StringValue -> params.addProperty(it.key, it.value as String)
                        ValueType.LongValue -> params.addProperty(it.key, it.value as Long)
                        else -> {
                        }
                    }
                }
                json.add("params", params)

                // Converts millis to micros by multiplying by 1000, so 1500 ms becomes 1,500,000.
                json.addProperty("timestamp_micros", src.date.millis * 1000)

            }
        }
    }

}
