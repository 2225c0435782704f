/*
 * Converts SimConnectionStat values to and from Gson JSON objects with four string properties: the
 * SIM operator code and name, and the network operator code and name. serialize copies the four
 * getters under camelCase keys. deserialize wraps the object in DeserializedSimConnectionStat,
 * which reads each key lazily on the first call and caches the result. Missing keys read as empty
 * strings, so an empty object yields four empty values.
 */
package com.zalrobex.sdk.stats.domain.model.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import com.zalrobex.sdk.stats.domain.model.SimConnectionStat

import java.lang.reflect.Type

class SimConnectionStatSerializer: JsonSerializer<SimConnectionStat>,
    JsonDeserializer<SimConnectionStat> {

    override fun serialize(
        src: SimConnectionStat?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply{
                // The keys come from the companion constants that deserialize also reads, so
                // renaming one changes both directions.
                addProperty(SIM_OPERATOR, this@run.simOperator)
                addProperty(SIM_OPERATOR_NAME, this@run.simOperatorName)

                addProperty(NETWORK_OPERATOR, this@run.networkOperator)
                addProperty(NETWORK_OPERATOR_NAME, this@run.networkOperatorName)
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SimConnectionStat? {
        return json?.let {
            // A JSON element that is not an object fails this cast with a ClassCastException.
            DeserializedSimConnectionStat(it as JsonObject)
        }
    }

    class DeserializedSimConnectionStat(json: JsonObject): SimConnectionStat {
        /**
         * Read on the first call to getSimOperator and cached afterwards. A missing key gives an
         * empty string.
         */
        private val lazySimOperator: String by lazy {
            json[SIM_OPERATOR]?.asString ?: ""
        }

        private val lazySimOperatorName: String by lazy {
            json[SIM_OPERATOR_NAME]?.asString ?: ""
        }

        private val lazyNetworkOperator: String by lazy {
            json[NETWORK_OPERATOR]?.asString ?: ""
        }

        private val lazyNetworkOperatorName: String by lazy {
            json[NETWORK_OPERATOR_NAME]?.asString ?: ""
        }

        override fun getSimOperator(): String = lazySimOperator
        override fun getSimOperatorName(): String = lazySimOperatorName

        override fun getNetworkOperator(): String = lazyNetworkOperator
        override fun getNetworkOperatorName(): String = lazyNetworkOperatorName
    }

    companion object {
        private const val SIM_OPERATOR = "simOperator"
        private const val SIM_OPERATOR_NAME = "simOperatorName"
        private const val NETWORK_OPERATOR = "networkOperator"
        private const val NETWORK_OPERATOR_NAME = "networkOperatorName"
    }

}
