/*
 * Converts NeighbourCell to and from a JSON object holding a numeric network "type", an "identity"
 * object and an optional "signalStrength" object. The type's neighbourClasses choose which
 * identity and signal classes the lazily built gson decodes into. Only types whose identity class
 * is among the NR, LTE, WCDMA and GSM classes are handled. For any other type, serialize writes
 * only the type and deserialize returns null.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellInfo3
import com.zalrobex.weplansdk.NetworkType3
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SignalInfo
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class NeighbourCellSerializer : ItemSerializer<NeighbourCell> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NeighbourCell? {
        return (json as JsonObject?)?.let {
            val networkType = NetworkType3.fromValue(it.get("type").asInt)
            // Because let is inline, this return leaves deserialize itself, so an unsupported type
            // gives null before identity or signal are read.
            if (!isSupported(networkType)) {
                return null
            }

            // A missing identity makes the whole result null, while a missing signalStrength only
            // leaves cellData null.
            it.get("identity")?.asJsonObject?.let { identity ->
                val neighbourIdentity =
                    gson.fromJson(identity, networkType.neighbourClasses.identityClass)

                val neighbourSignal = it.get("signalStrength")?.asJsonObject?.let { signalStrength ->
                    gson.fromJson(
                        signalStrength,
                        networkType.neighbourClasses.signalClass
                    )
                }

                NeighbourCell.Factory.create(
                    identity = neighbourIdentity as CellInfo3,
                    cellData = neighbourSignal as SignalInfo?
                )
            }
        }
    }

    override fun serialize(
        src: NeighbourCell?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                addProperty("type", type.value)
                // Leaves apply but keeps the object, so the output still holds "type", which the
                // reader turns into null.
                if (!isSupported(type)) return@apply

                add("identity", gson.toJsonTree(identity, identity.cellClass))
                cellData?.let {
                    add("signalStrength", gson.toJsonTree(it, it.getSignalClass()))
                }
            }
        }
    }

    /**
     * Only the identity class is checked; the signal classes in supportedClasses are not consulted
     * here.
     */
    private fun isSupported(type: NetworkType3) =
        type.neighbourClasses.identityClass in supportedClasses

    companion object {
        private val supportedClasses: List<Class<*>> = listOf(
            NetworkType3.NR.neighbourClasses.identityClass,
            NetworkType3.NR.neighbourClasses.signalClass,
            NetworkType3.LTE.neighbourClasses.identityClass,
            NetworkType3.LTE.neighbourClasses.signalClass,
            NetworkType3.WCDMA.neighbourClasses.identityClass,
            NetworkType3.WCDMA.neighbourClasses.signalClass,
            NetworkType3.GSM.neighbourClasses.identityClass,
            NetworkType3.GSM.neighbourClasses.signalClass
        )

        /**
         * Built on the first access to gson and then reused; SerializerFactory receives the same
         * class list that isSupported checks.
         */
        private val lazyGson = lazy { SerializerFactory.createGson(supportedClasses) }

        private val gson: Gson get() = lazyGson.value
    }
}
