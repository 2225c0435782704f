/*
 * Converts SIM and network status objects to and from flat JSON objects with one property per
 * field, storing enum-like values as integer codes. serialize reads every property of the source
 * at once. deserialize only wraps the JSON object in a view that parses each field the first time
 * it is read. A missing or mistyped required field therefore throws when that property is first
 * accessed, not during deserialize.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NetworkPreference
import com.zalrobex.weplansdk.SimNetworkInfo
import com.zalrobex.weplansdk.SubscriptionType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SimConnectionStatusSerializer : ItemSerializer<SimNetworkInfo> {

    /**
     * Keeps the JSON object and parses each field once, on first access, caching the result
     * through Kotlin's lazy delegate.
     */
    class JsonSimConnectionStatus(json: JsonObject) : SimNetworkInfo {

        /**
         * This field and the two operator names and codes call get(...).asX with no null check, so
         * reading the property throws if its key is absent.
         */
        private val lazySubscriptionType by lazy { SubscriptionType.fromCode(json.get("subscriptionType").asInt) }
        private val lazySimOperatorName by lazy { json.get("simOperatorName").asString }
        private val lazySimOperator by lazy { json.get("simOperator").asString }
        /**
         * The country ISO keys are optional, and a missing key reads as an empty string.
         */
        private val lazySimCountryIso by lazy { json["simCountryIso"]?.asString.orEmpty() }
        private val lazyNetworkOperatorName by lazy { json.get("networkOperatorName").asString }
        private val lazyNetworkOperator by lazy { json.get("networkOperator").asString }
        private val lazyNetworkCountryIso by lazy { json["networkCountryIso"]?.asString.orEmpty() }
        private val lazyLatestNetworkCountryIso by lazy { json["latestNetworkCountryIso"]?.asString.orEmpty() }
        /**
         * A missing preferredNetwork key falls back to NetworkPreference.Unknown, and a present
         * one is mapped through NetworkPreference.fromCode.
         */
        private val lazyPreferredNetwork by
            lazy { json["preferredNetwork"]?.let { NetworkPreference.fromCode(it.asInt) } ?: NetworkPreference.Unknown }

        override val cellType: SubscriptionType get() = lazySubscriptionType

        override val simOperatorName: String get() = lazySimOperatorName

        override val simOperator: String get() = lazySimOperator

        override val simCountryIso: String get() = lazySimCountryIso

        override val networkOperatorName: String get() = lazyNetworkOperatorName

        override val networkOperator: String get() = lazyNetworkOperator

        override val networkCountryIso: String get() = lazyNetworkCountryIso

        /**
         * carrierName is read from the latestNetworkCountryIso key, the same key serialize writes
         * it under.
         */
        override val carrierName: String get() = lazyLatestNetworkCountryIso

        override val networkType: NetworkPreference get() = lazyPreferredNetwork
    }

    override fun serialize(src: SimNetworkInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        // A null source produces a null result rather than a JSON null element.
        if (src == null) return null

        return JsonObject().also {
            it.addProperty("subscriptionType", src.cellType.code)
            it.addProperty("simOperatorName", src.simOperatorName)
            it.addProperty("simOperator", src.simOperator)
            it.addProperty("simCountryIso", src.simCountryIso)
            it.addProperty("networkOperatorName", src.networkOperatorName)
            it.addProperty("networkOperator", src.networkOperator)
            it.addProperty("networkCountryIso", src.networkCountryIso)
            it.addProperty("networkCountryIso", src.networkCountryIso)
            // carrierName is stored under latestNetworkCountryIso, and JsonSimConnectionStatus
            // maps that key back to carrierName.
            it.addProperty("latestNetworkCountryIso", src.carrierName)
            it.addProperty("preferredNetwork", src.networkType.code)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SimNetworkInfo? {
        // The cast throws ClassCastException for arrays, primitives or JsonNull; the safe call
        // only covers a Kotlin null.
        return json?.let { JsonSimConnectionStatus(it as JsonObject) }
    }
}
