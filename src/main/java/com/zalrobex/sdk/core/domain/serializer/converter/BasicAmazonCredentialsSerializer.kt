/*
 * Converts ExpirableData to and from a JSON object holding two strings and an expiry as a Long.
 * Deserialization builds JsonAmazonCredentials, which fills each field when it is built. Any key
 * that is absent falls back, field by field, to FirehoseCredential.EmptyFirehoseCredential.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.ExpirableData
import com.zalrobex.weplansdk.FirehoseCredential
import java.lang.reflect.Type

internal class BasicAmazonCredentialsSerializer: ItemSerializer<ExpirableData> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): ExpirableData? {
        return json?.let { JsonAmazonCredentials(json as JsonObject) }
    }

    override fun serialize(src: ExpirableData?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        if (src == null) {
            return null
        }
        return JsonObject().apply {
            // secondaryKey is written under "key" and primaryKey under "secret", and
            // JsonAmazonCredentials reads the same two keys back into the same properties.
            addProperty(keyKey, src.secondaryKey)
            addProperty(secretKey, src.primaryKey)
            // The expiry is stored as the Long from expireDate.millis and rebuilt with
            // WeplanDate(it) when read.
            addProperty(expireDateKey, src.expireDate.millis)
        }
    }

    class JsonAmazonCredentials(json: JsonObject): ExpirableData {
        override val secondaryKey: String =
            json.get(keyKey)?.asString ?: FirehoseCredential.EmptyFirehoseCredential.secondaryKey

        override val primaryKey: String =
            json.get(secretKey)?.asString ?: FirehoseCredential.EmptyFirehoseCredential.primaryKey

        /**
         * A missing expiresAt takes the empty credential's expireDate, so a partial object still
         * yields a complete ExpirableData.
         */
        override val expireDate: WeplanDate =
            json.get(expireDateKey)?.asLong?.let { WeplanDate(it) } ?: FirehoseCredential.EmptyFirehoseCredential.expireDate
    }

    companion object {
        private const val keyKey = "key"
        private const val secretKey = "secret"
        private const val expireDateKey = "expiresAt"
    }
}
