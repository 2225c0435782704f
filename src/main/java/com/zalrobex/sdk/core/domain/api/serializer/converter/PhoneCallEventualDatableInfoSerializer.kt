/*
 * Converts CellSnapshot to and from JSON in two layers: a shared EventualDatableKpiSerializer
 * handles the base trigger snapshot, and this class adds the volte, voWifi and neighbouringCells
 * keys. The constructor flags decide which of these keys serialize writes. deserialize wraps the
 * parsed base in PhoneCallInfoWrapper, which reads the three keys from the same JSON object and
 * delegates everything else to the base.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext

import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellSnapshot
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.TriggerSnapshot

import java.lang.reflect.Type

/**
 * All three flags default to true, so a no-argument instance writes volte, voWifi and
 * neighbouringCells.
 */
internal class PhoneCallEventualDatableInfoSerializer(
    private val volteEnabled: Boolean = true,
    private val voWifiEnabled: Boolean = true,
    private val neighbouringEnabled: Boolean = true,
) : ItemSerializer<CellSnapshot> {

    companion object {
        private val defaultKpiSerializer = EventualDatableKpiSerializer()
        private val gson: Gson by lazy {
            SerializerFactory.createGson(
                listOf(NeighbourCell::class.java)
            )
        }
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): CellSnapshot? {
        val jsonObj = json ?: return null
        // A null json or a null base result returns null. A non-object JSON element would fail the
        // JsonObject cast.
        val eventualInfo = defaultKpiSerializer.deserialize(json, type, context) ?: return null
        return PhoneCallInfoWrapper(json = jsonObj as JsonObject, eventualDatableInfo = eventualInfo)
    }

    override fun serialize(
        src: CellSnapshot?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (src == null) {
            return null
        }

        // The base result is cast without a null check, so a null from the base serializer fails
        // the cast here.
        val jsonObject = defaultKpiSerializer.serialize(src, typeOfSrc, context) as JsonObject

        if (volteEnabled) {
            jsonObject.addProperty("volte", src.volteAvailable)
        }

        if (voWifiEnabled) {
            jsonObject.addProperty("voWifi", src.voWifiAvailable)
        }

        if (neighbouringEnabled) {
            // NeighbourCell.listType supplies the element type, and deserialization reads the list
            // back with the same type.
            jsonObject.add("neighbouringCells", gson.toJsonTree(src.neighbouringCells, NeighbourCell.listType.type))
        }

        return jsonObject
    }

    /**
     * Values are read once, at construction. Every TriggerSnapshot member is forwarded to the
     * deserialized base info.
     */
    class PhoneCallInfoWrapper(
        json: JsonObject,
        eventualDatableInfo: TriggerSnapshot
    ) : CellSnapshot, TriggerSnapshot by eventualDatableInfo {


        /**
         * A missing key falls back to false. For example, JSON written with volteEnabled off has
         * no volte key and reads back as volteAvailable false.
         */
        override val volteAvailable: Boolean = json.get("volte")?.asBoolean ?: false
        override val voWifiAvailable: Boolean = json.get("voWifi")?.asBoolean ?: false

        /**
         * A missing key gives an empty list. When present, the array is parsed with the outer
         * class's lazy Gson.
         */
        override val neighbouringCells: List<NeighbourCell> = json.get("neighbouringCells")?.asJsonArray?.let {
            gson.fromJson<List<NeighbourCell>>(it, NeighbourCell.listType.type)
        } ?: emptyList()

    }
}
