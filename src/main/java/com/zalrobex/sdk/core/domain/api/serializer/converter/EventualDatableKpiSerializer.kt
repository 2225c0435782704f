/*
 * Converts a TriggerSnapshot to and from a Gson JSON object. Serialization starts from the object
 * built by a shared DatableKpiSerializer and then adds trigger, cell, neighbour, location, wifi,
 * connection and device fields; instance flags switch some of them on or off. Deserialization
 * wraps the JSON in DeserializedSnapshot, which reads each field once at construction and falls
 * back to an unknown or default value when a key is absent. One lazily built Gson, a Cell list
 * type token and the base serializer sit in the companion object, shared by every instance and by
 * DeserializedSnapshot.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.CallState2
import com.zalrobex.weplansdk.CallType
import com.zalrobex.weplansdk.CellSnapshot2
import com.zalrobex.weplansdk.CellStatus
import com.zalrobex.weplansdk.ConnectionType3
import com.zalrobex.weplansdk.ConnectivityInfo
import com.zalrobex.weplansdk.DataActivity
import com.zalrobex.weplansdk.DefaultValueProvider
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.NetworkInfo4
import com.zalrobex.weplansdk.NetworkState
import com.zalrobex.weplansdk.NetworkType3
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.SdkEventType
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SimNetworkInfo
import com.zalrobex.weplansdk.TriggerSnapshot
import com.zalrobex.weplansdk.WifiInfo2
import com.zalrobex.weplansdk.getTopByRegisteredAndCdma

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Key parameters only name the properties written on serialization; DeserializedSnapshot reads the
 * default literal names, so a changed key is not read back. Most flags are vars with setters,
 * while deviceEnabled and dataActivityEnabled are fixed at construction.
 */
class EventualDatableKpiSerializer(
    private val locationKey: String = "location",
    private val cellKey: String = "cellData",
    private val cellFallbackKey: String = "cellFallback",
    private val neighbouringCellsKey: String = "neighbouringCellDataList",
    private val neighbourInfoKey: String = "neighbourInfo",
    private val wifiKey: String = "wifiData",
    private val connectionKey: String = "connectionType",
    private val screenKey: String = "screenStatus",
    private val callStatusKey: String = "callStatus",
    private val callTypeKey: String = "callType",
    private val dataConnectivityKey: String = "dataConnectivity",
    private val deviceKey: String = "device",
    private val serviceStateKey: String = "serviceState",
    private val processStatusKey: String = "processInfo",
    private val eventTriggerKey: String = "eventTrigger",
    private val isDataSubscriptionKey: String = "isDataSubscription",
    private val dataActivityKey: String = "dataActivity",
    private var mobilityKey: String = "mobility",
    private var cellEnabled: Boolean = true,
    private var locationEnabled: Boolean = true,
    private var screenEnabled: Boolean = true,
    private var serviceStateEnabled: Boolean = true,
    private var wifiDataEnabled: Boolean = true,
    private var dataConnectivityEnabled: Boolean = true,
    private var processStatusEnabled: Boolean = true,
    val deviceEnabled: Boolean = true,
    private var mobilityEnabled: Boolean = true,
    val dataActivityEnabled: Boolean = true,
    var remoteParamsSettings: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE
) : ItemSerializer<TriggerSnapshot> {

    // Like the setters below, this changes a plain var that serializeWithoutContext reads on every
    // call, so it affects only calls made afterwards on this instance.
    fun setMobilityKey(key: String) {
        mobilityKey = key
    }

    fun setCellEnabled(enabled: Boolean) {
        cellEnabled = enabled
    }

    fun setLocationEnabled(enabled: Boolean) {
        locationEnabled = enabled
    }

    fun setScreenEnabled(enabled: Boolean) {
        screenEnabled = enabled
    }

    fun setServiceStateEnabled(enabled: Boolean) {
        serviceStateEnabled = enabled
    }

    fun setWifiDataEnabled(enabled: Boolean) {
        wifiDataEnabled = enabled
    }

    fun setDataConnectivityEnabled(enabled: Boolean) {
        dataConnectivityEnabled = enabled
    }

    fun setProcessStatusEnabled(enabled: Boolean) {
        processStatusEnabled = enabled
    }

    fun setMobilityEnabled(enabled: Boolean) {
        mobilityEnabled = enabled
    }

    // Returns the same instance so it can be chained after construction; its priority is read
    // again on each serialization, when neighbour cells are limited.
    fun withRemoteParamsSettings(policy: DefaultValueProvider): EventualDatableKpiSerializer {
        remoteParamsSettings = policy
        return this
    }

    // A null snapshot yields null; otherwise the context and type are passed on to the base
    // serializer.
    override fun serialize(
        src: TriggerSnapshot?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.serializeWithoutContext(typeOfSrc, context)

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): TriggerSnapshot? {

        // Null input returns null before the JsonObject cast in deserialize(), which would
        // otherwise fail.
        if (json == null) return null

        return json.deserialize()
    }

    private fun TriggerSnapshot.serializeWithoutContext(
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // The cast requires DatableKpiSerializer to return a JsonObject; any other element type
        // throws ClassCastException. Every later step adds properties to that same object.
        return (datableKpiSerializer.serialize(this, typeOfSrc, context) as JsonObject)
            .apply {
                // DeserializedSnapshot reads this label back with SdkEventType.fromKey.
                addProperty(eventTriggerKey, trigger.label)
                // With no cell environment, no cell, fallback, neighbour or neighbourInfo key is
                // written. Inside it, cellEnabled gates only the primary cell; the fallback and
                // neighbour data are added whatever that flag says.
                this@serializeWithoutContext.cellEnvironment?.also { cellEnvironment ->

                    if (cellEnabled) {
                        this.add(
                            cellKey,
                            gsonLazy.value.toJsonTree(
                                cellEnvironment.getPrimaryCell(),
                                Cell::class.java
                            )
                        )
                    }

                    cellEnvironment.getPrimaryFallbackCell()?.also { primaryFallbackNonNull ->
                        this.add(
                            cellFallbackKey,
                            gsonLazy.value.toJsonTree(
                                primaryFallbackNonNull,
                                Cell::class.java
                            )
                        )
                    }

                    // Secondary cells come first, then neighbour cells, in one list that is
                    // limited as a whole.
                    val neighbours = mutableListOf<Cell>()
                    neighbours.addAll(cellEnvironment.getSecondaryCellList())
                    neighbours.addAll(cellEnvironment.getNeighbourCellList())

                    Logger.Log.info("NeighbouringCellList size: ${neighbours.size}")

                    // getTopByRegisteredAndCdma reduces the combined list using
                    // remoteParamsSettings.priority; the two log lines record the sizes before and
                    // after, so the effect of the limit can be seen.
                    val limitedNeighbours = neighbours.getTopByRegisteredAndCdma(remoteParamsSettings.priority)

                    Logger.Log.info("NeighbouringCellList limited size: ${limitedNeighbours.size}")

                    // An empty limited list writes neither the cell list nor neighbourInfo, rather
                    // than an empty array or object.
                    if (limitedNeighbours.isNotEmpty()) {
                        this.add(
                            neighbouringCellsKey,
                            gsonLazy.value.toJsonTree(
                                limitedNeighbours,
                                cellListType
                            )
                        )

                        // Build neighbourInfo as nested dict by CellType
                        val neighbourInfoJson = JsonObject()

                        // Only types present in the limited list get an entry, in the enum's
                        // declared order. Example: two LTE cells (one registered, one neighbour)
                        // and one secondary NR cell give LTE {registered 1, secondary 0, neighbour
                        // 1} and NR {registered 0, secondary 1, neighbour 0}.
                        for (cellType in NetworkType3.values().filter { type ->
                            limitedNeighbours.any { it.type == type }
                        }) {
                            // The three counts below are computed independently over this list, so
                            // one cell may add to several counts or to none. The registered test
                            // compares with true, so a null value counts as not registered.
                            val cellsOfType = limitedNeighbours.filter { it.type == cellType }
                            val typeName = cellType.toCellTypeName()

                            val typeJsonObject = JsonObject()

                            // Registered count (cells with connection.isRegistered = true)
                            typeJsonObject.addProperty(
                                "registered",
                                cellsOfType.count { it.connection.isRegistered == true })

                            // Secondary count (cells whose connection status is secondary)
                            typeJsonObject.addProperty(
                                "secondary",
                                cellsOfType.count { it.connection.cellConnectionStatus.isSecondary() })

                            // Neighbour count (cells whose connection status is neighbour)
                            typeJsonObject.addProperty(
                                "neighbour",
                                cellsOfType.count { it.connection.cellConnectionStatus.isNeighbour() })

                            // Type names come from an exhaustive when, so each type appears at
                            // most once.
                            neighbourInfoJson.add(typeName, typeJsonObject)
                        }

                        this.add(neighbourInfoKey, neighbourInfoJson)
                    }
                }

                // Location needs both the flag and a non-null value; otherwise the key is absent.
                if (locationEnabled) {
                    location?.also { locationNonNull ->
                        this.add(
                            locationKey, gsonLazy.value.toJsonTree(
                                locationNonNull,
                                LocationReadable::class.java
                            )
                        )
                    }
                }

                // Written on every call, even when wifiDataEnabled is false; on reading, a missing
                // value is inferred from wifiData.
                this.addProperty(
                    wifiEnabledKey,
                    isWifiEnabled()
                )

                if (wifiDataEnabled) {
                    wifiData?.also { wifiNonNull ->
                        this.add(
                            wifiKey, gsonLazy.value.toJsonTree(
                                wifiNonNull,
                                WifiInfo2::class.java
                            )
                        )
                    }
                }

                // Connection, call status, call type and the data subscription flag are written on
                // every call, with no enable flag.
                this.addProperty(connectionKey, connection.code)

                if (screenEnabled) {
                    this.addProperty(screenKey, screenState.code)
                }
                if (mobilityEnabled) {
                    this.addProperty(mobilityKey, mobility.code)
                }

                this.addProperty(callStatusKey, callStatus.code)

                this.addProperty(callTypeKey, callType.getCode())

                this.addProperty(isDataSubscriptionKey, isDataSubscription())

                // Unknown values are omitted, and the deserializer maps a missing key back to the
                // matching unknown constant, so omission round-trips to the same state.
                if (dataConnectivityEnabled && !dataConnectivity.isUnknown()) {
                    this.add(
                        dataConnectivityKey,
                        gsonLazy.value.toJsonTree(
                            dataConnectivity,
                            ConnectivityInfo::class.java
                        )
                    )
                }

                // Same pattern as dataConnectivity: written only when enabled and known, and a
                // missing key reads back as NetworkInfo4.UnknownNetworkInfo.
                if (deviceEnabled && !deviceSnapshot.isUnknown) {
                    this.add(
                        deviceKey,
                        gsonLazy.value.toJsonTree(
                            deviceSnapshot,
                            NetworkInfo4::class.java
                        )
                    )
                }

                if (serviceStateEnabled && !serviceState.isUnknown) {
                    this.add(
                        serviceStateKey,
                        gsonLazy.value.toJsonTree(
                            serviceState,
                            CellStatus::class.java
                        )
                    )
                }

                if (processStatusEnabled && !processStatusInfo.isUnknown) {
                    this.add(
                        processStatusKey,
                        gsonLazy.value.toJsonTree(
                            processStatusInfo,
                            NetworkState::class.java
                        )
                    )
                }

                // Stored as its integer code, which DeserializedSnapshot turns back through
                // DataActivity.fromCode.
                if (dataActivityEnabled && !dataActivity.isUnknown()) {
                    this.addProperty(dataActivityKey, dataActivity.code)
                }
            }
    }

    // Helper function to convert NetworkType to CellType name
    private fun NetworkType3.toCellTypeName(): String {
        // The when is an expression over an enum, so it must cover every NetworkType3 constant;
        // adding one to the enum without a branch here stops compilation.
        return when (this) {
            NetworkType3.UNKNOWN -> "UNKNOWN"
            NetworkType3.CDMA -> "CDMA"
            NetworkType3.GSM -> "GSM"
            NetworkType3.WCDMA -> "WCDMA"
            NetworkType3.LTE -> "LTE"
            NetworkType3.NR -> "NR"
        }
    }

    // A JSON array or primitive fails this cast with ClassCastException.
    private fun JsonElement.deserialize(): TriggerSnapshot {
        return DeserializedSnapshot(this as JsonObject)
    }

    // All fields are read eagerly in the constructor from fixed key names; a missing key gives
    // null, an empty list, false or an unknown constant rather than an error.
    class DeserializedSnapshot(json: JsonObject): TriggerSnapshot {

        /**
         * With no timestamp the date starts at 0 milliseconds.
         */
        private val timestampMillis = json.get("timestamp")?.asLong ?: 0L
        private val timezone = json.get("timezone")?.asString ?: ""

        override val date: WeplanDate = WeplanDate(timestampMillis, timezone)

        /**
         * An unknown or missing label falls back to the unknown snapshot's trigger.
         */
        override val trigger: SdkEventType = json.get("eventTrigger")?.asString?.let {
            SdkEventType.fromKey(it)
        } ?: TriggerSnapshot.UnknownTriggerSnapshot.trigger

        override val location: LocationReadable? = json.get("location")?.asJsonObject?.let {
            gsonLazy.value.fromJson(it, LocationReadable::class.java)
        }

        /**
         * A cell snapshot is exposed only when this primary cell exists.
         */
        private val cell = json.get("cellData")?.asJsonObject?.let {
            // Read as Cell through the registered adapter.
            gsonLazy.value.fromJson(it, Cell::class.java)
        }

        private val cellFallback = json.get("cellFallback")?.asJsonObject?.let {
            gsonLazy.value.fromJson(it, Cell::class.java)
        }

        /**
         * The type token keeps Cell as the element type; a missing array gives an empty list.
         */
        private val neighbourCells = json.get("neighbouringCellDataList")?.asJsonArray?.let {
            gsonLazy.value.fromJson<List<Cell>>(it, cellListType)
        } ?: emptyList()

        /**
         * A new CellSnapshot2 is built on each access. If only cellFallback was present the result
         * is still null, so the fallback is lost. Every stored neighbour is returned as a
         * secondary cell with an empty neighbour list, and serializing again sends them through
         * the same limiting and counting.
         */
        override val cellEnvironment: CellSnapshot2?
            get() = if (cell != null) {
                object : CellSnapshot2 {
                    override fun getPrimaryCell(): Cell = cell
                    override fun getPrimaryFallbackCell(): Cell? = cellFallback
                    override fun getNeighbourCellList(): List<Cell> = emptyList()
                    override fun getSecondaryCellList(): List<Cell> = neighbourCells
                }
            } else {
                null
            }

        override val wifiData: WifiInfo2? = json.get("wifiData")?.asJsonObject?.let {
            gsonLazy.value.fromJson(it, WifiInfo2::class.java)
        }

        /**
         * When the key is missing, wifi counts as enabled exactly when wifiData was decoded.
         */
        private val wifiEnabled: Boolean =
            json.get(wifiEnabledKey)?.asBoolean ?: (wifiData != null)

        override fun isWifiEnabled(): Boolean = wifiEnabled

        /**
         * Missing connection codes fall back to ConnectionType3.UNKNOWN; the enum lookups below
         * follow the same pattern with their own defaults.
         */
        override val connection: ConnectionType3 =
            json.get("connectionType")?.asInt?.let { ConnectionType3.fromCode(it) }
                ?: ConnectionType3.UNKNOWN

        override val screenState: ScreenState =
            json.get("screenStatus")?.asInt?.let { ScreenState.fromCode(it) }
                ?: ScreenState.UNKNOWN

        override val mobility: DetectedActivityType =
            json.get("mobility")?.asInt?.let { DetectedActivityType.fromCode(it) }
                ?: DetectedActivityType.UNKNOWN

        override val callStatus: CallState2 =
            json.get("callStatus")?.asInt?.let { CallState2.fromCode(it) }
                ?: CallState2.Unknown

        override val callType: CallType =
            json.get("callType")?.asInt?.let { CallType.fromCode(it) }
                ?: CallType.None

        override val dataConnectivity: ConnectivityInfo =
            json.get("dataConnectivity")?.asJsonObject?.let {
                gsonLazy.value.fromJson(it, ConnectivityInfo::class.java)
            } ?: ConnectivityInfo.UnknownConnectivityInfo

        override val deviceSnapshot: NetworkInfo4 =
            json.get("device")?.asJsonObject?.let {
                gsonLazy.value.fromJson(it, NetworkInfo4::class.java)
            } ?: NetworkInfo4.UnknownNetworkInfo

        override val serviceState: CellStatus =
            json.get("serviceState")?.asJsonObject?.let {
                gsonLazy.value.fromJson(it, CellStatus::class.java)
            } ?: CellStatus.UnknownCellStatus

        /**
         * Not stored in the JSON, so every deserialized snapshot reports the unknown SIM network.
         */
        override val simConnectionStatus: SimNetworkInfo
            get() = SimNetworkInfo.UnknownSimNetwork

        override val processStatusInfo: NetworkState =
            json.get("processInfo")?.asJsonObject?.let {
                gsonLazy.value.fromJson(it, NetworkState::class.java)
            } ?: NetworkState.UnknownNetworkState

        /**
         * A missing key reads as no data subscription.
         */
        private val dataSubscription: Boolean =
            json.get("isDataSubscription")?.asBoolean ?: false

        override fun isDataSubscription(): Boolean = dataSubscription

        override val dataActivity: DataActivity =
            json.get("dataActivity")?.asInt?.let { DataActivity.fromCode(it) }
                ?: DataActivity.UNKNOWN
    }

    companion object {
        private const val wifiEnabledKey = "wifiEnabled"
        /**
         * One base serializer shared by all instances; it builds the object every serialization
         * extends.
         */
        private val datableKpiSerializer = DatableKpiSerializer()

        /**
         * A TypeToken keeps the List element type, which a plain class literal would lose to
         * erasure, so Gson can build Cell elements.
         */
        private val cellListType = object: TypeToken<List<Cell>>() {}.type

        /**
         * Built once on first use under Kotlin's default synchronized lazy, then shared by
         * serialization and DeserializedSnapshot. The list names exactly the seven classes this
         * file converts with toJsonTree and fromJson.
         */
        private val gsonLazy = lazy {
            SerializerFactory.createGson(
                listOf(
                    LocationReadable::class.java,
                    Cell::class.java,
                    WifiInfo2::class.java,
                    ConnectivityInfo::class.java,
                    NetworkInfo4::class.java,
                    CellStatus::class.java,
                    NetworkState::class.java
                )
            )
        }
    }
}

// The neighbour counts read a cell's type and connection as properties.
private val Cell.type: NetworkType3
    get() = getType()

/**
 * As a property, each access calls getConnection() again, so the neighbour counts read whatever it
 * returns at that moment.
 */
private val Cell.connection: CellConnectionInfo
    get() = getConnection()
