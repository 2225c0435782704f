/*
 * Converts a Cell to and from a flat JSON object that holds its network type, an optional
 * connection status, its identity, its primary signal and an optional secondary signal. Both
 * directions share one Gson from the companion. It is built lazily and is given the identity and
 * signal classes of the NR, LTE, WCDMA, GSM and CDMA network types. serialize writes a key only
 * when the cell carries data for it. deserialize reads the same keys back, uses defaults for the
 * optional ones and rebuilds the cell through Cell.createCell before it attaches any secondary
 * signal.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellConnectionStatus
import com.zalrobex.weplansdk.CellIdentity4
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.NetworkType3
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class CellSerializer: ItemSerializer<Cell> {

    companion object GsonHolder {
        private val gson: Gson
            get() = gsonLazy.value

        /**
         * Built on first access and then reused by every call; only the identity and signal
         * classes listed here are passed to createGson.
         */
        private val gsonLazy : Lazy<Gson> = lazy {
            SerializerFactory.createGson(
                listOf(
                    NetworkType3.NR.cellClasses.identityClass,
                    NetworkType3.NR.cellClasses.signalStrengthClass,
                    NetworkType3.LTE.cellClasses.identityClass,
                    NetworkType3.LTE.cellClasses.signalStrengthClass,
                    NetworkType3.WCDMA.cellClasses.identityClass,
                    NetworkType3.WCDMA.cellClasses.signalStrengthClass,
                    NetworkType3.GSM.cellClasses.identityClass,
                    NetworkType3.GSM.cellClasses.signalStrengthClass,
                    NetworkType3.CDMA.cellClasses.identityClass,
                    NetworkType3.CDMA.cellClasses.signalStrengthClass
                )
            )
        }
    }

    /**
     * Null input gives null; otherwise the output always has "type", and every other key depends
     * on the cell's state.
     */
    override fun serialize(obj: Cell?, p1: Type?, ctx: JsonSerializationContext?): JsonElement? {
        return if (obj == null) {
            null
        } else {
            JsonObject().apply {
                addProperty("type", obj.getType().value)

                val connection = obj.getConnection()
                if (!connection.isUnknown) {
                    // A non-positive timestamp is left out, and deserialize then reads the missing
                    // key as 0.
                    if (connection.date.millis > 0L) {
                        addProperty("timestamp", connection.date.millis)
                    }
                    addProperty("connectionStatus", connection.cellConnectionStatus.code)
                    addProperty("registered", connection.isRegistered)
                }

                if (obj.getType() != NetworkType3.UNKNOWN) {
                    val cellIdentity = obj.cellIdentity
                    // The identity is written with its own runtime class rather than the declared
                    // type, so its subclass fields are written; deserialize picks the matching
                    // class again from the stored type.
                    add("identity", gson.toJsonTree(cellIdentity, cellIdentity.identityClazz))

                    obj.signalStrength?.let { signalStrength ->
                        add("signalStrength", gson.toJsonTree(signalStrength, signalStrength.getSignalClass()))
                    }
                }

                // Secondary cell
                val informativeSignalStrength = obj.getLastSignalStrength()
                // The secondary signal is written only when its own type is known, and its type
                // goes under a separate key from the primary "type".
                if (informativeSignalStrength != null && informativeSignalStrength.type != NetworkType3.UNKNOWN) {
                    addProperty("secondaryType", informativeSignalStrength.type.value)
                    add("secondarySignalStrength", gson.toJsonTree(informativeSignalStrength, informativeSignalStrength.getSignalClass()))
                }
            }
        }
    }

    /**
     * A null element gives null, and a non-object element fails the cast.
     */
    override fun deserialize(json: JsonElement?, p1: Type?, ctx: JsonDeserializationContext?): Cell? {
        return (json as JsonObject?)?.run {
            val type = NetworkType3.fromValue(get("type").asInt)

            // For a known type the "identity" key must be present, since a missing key reaches
            // asJsonObject as null; UNKNOWN reuses the unknown-cell identity and reads no signal.
            val cellIdentity = when(type) {
                NetworkType3.UNKNOWN -> Cell.UnknownCell.cellIdentity
                else -> gson.fromJson(get("identity").asJsonObject, type.cellClasses.identityClass) as CellIdentity4
            }

            val signalStrength = when(type) {
                NetworkType3.UNKNOWN -> null
                else -> get("signalStrength")?.asJsonObject?.let {  gson.fromJson(it, type.cellClasses.signalStrengthClass) as CellSignal }
            }

            // Missing keys default to timestamp 0, CellConnectionStatus.Unknown and a null
            // registered flag.
            val status = CellStatus(
                date = WeplanDate(get("timestamp")?.asLong ?: 0L),
                cellConnectionStatus = get("connectionStatus")?.asInt?.let { CellConnectionStatus.fromCode(it) } ?: CellConnectionStatus.Unknown,
                registered = get("registered")?.asBoolean
            )

            // The cell has to exist before the secondary signal is attached to it with
            // setLastSignalStrength below.
            val cell = Cell.createCell(cellIdentity, signalStrength, status)

            // Secondary cell
            val secondaryCellType = get("secondaryType")?.let { NetworkType3.fromValue(it.asInt) }
            if (secondaryCellType != null && secondaryCellType != NetworkType3.UNKNOWN) {
                get("secondarySignalStrength")?.asJsonObject?.let {
                    val secondarySignalStrength = gson.fromJson(it, secondaryCellType.cellClasses.signalStrengthClass)
                    cell.setLastSignalStrength(secondarySignalStrength as CellSignal)
                }
            }

            cell
        }
    }

    /**
     * Read-only CellConnectionInfo built from the stored keys; isRegistered stays null when
     * "registered" was absent.
     */
    class CellStatus(
        override val date: WeplanDate,
        override val cellConnectionStatus: CellConnectionStatus,
        private val registered: Boolean?
    ) : CellConnectionInfo {
        override val isRegistered: Boolean? get() = registered
    }
}
