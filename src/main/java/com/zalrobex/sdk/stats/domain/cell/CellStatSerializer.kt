/*
 * Converts cell statistics to and from a JSON object with a numeric "type" field, an "identity"
 * object and an optional "signal" object. In both directions the record's CellTypeStat supplies
 * identityClazz and signalClazz, and the private lazy Gson maps those classes through the matching
 * per-technology adapters registered below. The Gson contexts passed in by the caller are never
 * used, so adapters registered on an outer Gson do not reach the identity and signal parts.
 * UNKNOWN records become null in both directions.
 */
package com.zalrobex.sdk.stats.domain.cell

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import com.zalrobex.sdk.stats.domain.cell.identity.CellCdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellGsmIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrSignalStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellWcdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellCdmaIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellGsmIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellLteIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellNrIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellWcdmaIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.CellCdmaSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellCdmaSignalStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellGsmSignalStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellLteSignalStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellNrSignalStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellWcdmaSignalStatSerializer

import java.lang.reflect.Type

class CellStatSerializer: JsonSerializer<CellStat<CellIdentityStat, CellSignalStat>>, JsonDeserializer<CellStat<CellIdentityStat, CellSignalStat>> {


    override fun serialize(
        src: CellStat<CellIdentityStat, CellSignalStat>?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null src returns null straight from the when subject, before any JSON is built.
        return when(val type = src?.type ?: return null) {
            CellTypeStat.CDMA, CellTypeStat.GSM,
            CellTypeStat.WCDMA, CellTypeStat.LTE,
            CellTypeStat.NR -> JsonObject().apply {
                this.addProperty(Field.TYPE, type.type)
                // Passing identityClazz as the declared type makes Gson choose the adapter
                // registered for that class; for example, an LTE record is written through
                // CellLteIdentityStatSerializer.
                this.add(Field.IDENTITY, gson.toJsonTree(src.identity, type.identityClazz))
                // Placeholder signals are left out of the JSON
                if (src.signal !is CellStat.FakeSignalStat) {
                    this.add(Field.SIGNAL, gson.toJsonTree(src.signal, type.signalClazz))
                }
            }
            // UNKNOWN carries Unit as its classes, so nothing is written and the whole record
            // serializes to null.
            CellTypeStat.UNKNOWN -> null
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellStat<CellIdentityStat, CellSignalStat>? {
        if (json == null) return null
        // The cast throws ClassCastException when the element is not a JSON object. A missing
        // "type" key makes get return null, and then asInt throws; neither case is caught here.
        val jsonObject = json as JsonObject
        // A code that no entry declares, such as 9, resolves to UNKNOWN through CellTypeStat.get,
        // and the method returns null.
        return when (val type = CellTypeStat.get(jsonObject.get(Field.TYPE).asInt)) {
            CellTypeStat.CDMA, CellTypeStat.GSM,
            CellTypeStat.WCDMA, CellTypeStat.LTE,
            CellTypeStat.NR -> {
                // The identity key is required: if it is absent, get returns null and asJsonObject
                // throws.
                val identity: CellIdentityStat = gson.fromJson(
                    jsonObject.get(Field.IDENTITY).asJsonObject,
                    type.identityClazz
                ) as CellIdentityStat
                // A missing signal key, which is how serialize writes placeholder signals, becomes
                // null here, and CellStat.get receives that null.
                val signal: CellSignalStat? = when {
                    jsonObject.has(Field.SIGNAL) -> {
                        gson.fromJson(
                            jsonObject.get(Field.SIGNAL).asJsonObject,
                            type.signalClazz
                        ) as CellSignalStat
                    }
                    else -> null
                }
                CellStat.get(identity, signal)
            }
            CellTypeStat.UNKNOWN -> null
        }
    }

    /**
     * Both directions share these key names. Renaming one stops JSON written with the old name
     * from being read.
     */
    object Field {
        const val TYPE = "type"
        const val IDENTITY = "identity"
        const val SIGNAL = "signal"
    }

    companion object {
        /**
         * The Gson is built on first use and shared by every instance. HTML escaping is off, so
         * characters such as < or = stay as written inside strings.
         */
        private val gson: Gson by lazy {
            // Type hierarchy registration also applies each adapter to subclasses of the listed
            // class.
            GsonBuilder().disableHtmlEscaping()
                .registerTypeHierarchyAdapter(CellNrIdentityStat::class.java, CellNrIdentityStatSerializer())
                .registerTypeHierarchyAdapter(CellLteIdentityStat::class.java, CellLteIdentityStatSerializer())
                .registerTypeHierarchyAdapter(CellWcdmaIdentityStat::class.java, CellWcdmaIdentityStatSerializer())
                .registerTypeHierarchyAdapter(CellGsmIdentityStat::class.java, CellGsmIdentityStatSerializer())
                .registerTypeHierarchyAdapter(CellCdmaIdentityStat::class.java, CellCdmaIdentityStatSerializer())
                .registerTypeHierarchyAdapter(CellNrSignalStat::class.java, CellNrSignalStatSerializer())
                .registerTypeHierarchyAdapter(CellLteSignalStat::class.java, CellLteSignalStatSerializer())
                .registerTypeHierarchyAdapter(CellWcdmaSignalStat::class.java, CellWcdmaSignalStatSerializer())
                .registerTypeHierarchyAdapter(CellGsmSignalStat::class.java, CellGsmSignalStatSerializer())
                .registerTypeHierarchyAdapter(CellCdmaSignalStat::class.java, CellCdmaSignalStatSerializer())
                .create()
        }
    }
}
