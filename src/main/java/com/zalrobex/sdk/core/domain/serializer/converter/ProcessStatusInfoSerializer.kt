/*
 * Converts a pair of process importance levels between NetworkState and a two-key JsonObject, with
 * null passed through both ways. Each level is stored as its code. JsonProcessStatusInfo resolves
 * the codes through ProcessImportance.fromCode once, at construction, falling back to UNKNOWN when
 * a key is missing, and exposes them as primary and secondary.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NetworkState
import com.zalrobex.weplansdk.ProcessImportance
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class ProcessStatusInfoSerializer : ItemSerializer<NetworkState> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): NetworkState? {
        if (json == null) return null

        val j = json as JsonObject
        return JsonProcessStatusInfo(j)
    }

    override fun serialize(
        g: NetworkState?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return g?.let {   // App: Secondary; Sdk: Primary
            JsonObject().apply {
                addProperty(APP_IMPORTANCE_TAG, g.secondary.code)
                addProperty(SDK_IMPORTANCE_TAG, g.primary.code)
            }
        }
    }

    internal class JsonProcessStatusInfo(json: JsonObject) : NetworkState {

        private val appImportance = json.get(APP_IMPORTANCE_TAG)?.asInt?.let {
            ProcessImportance.fromCode(it)
        } ?: ProcessImportance.UNKNOWN

        private val sdkImportance = json.get(SDK_IMPORTANCE_TAG)?.asInt?.let {
            ProcessImportance.fromCode(it)
        } ?: ProcessImportance.UNKNOWN

        /**
         * primary reads from the sdkImportance key and secondary from the appImportance key,
         * matching the way serialize writes them. A value written as primary therefore comes back
         * as primary.
         */
        override val primary: ProcessImportance
            get() = sdkImportance
        override val secondary: ProcessImportance
            get() = appImportance

    }

    companion object {
        private const val APP_IMPORTANCE_TAG = "appImportance"
        private const val SDK_IMPORTANCE_TAG = "sdkImportance"
    }
}
