/*
 * Models one observed radio cell as a sealed family of network-specific types, built from an
 * identity, an optional signal reading and optional connection metadata. The CellFactory companion
 * is the entry point. Its createCell checks the runtime types of identity and signal and returns
 * the matching subclass, or the shared UnknownCell when no pair matches. Each subclass reports its
 * NetworkType3 and, when the OS version allows, turns itself into a NeighbourCell by copying
 * selected identity and signal fields into small internal value classes. One lazily created
 * serializer converts single cells and lists of cells to and from JSON.
 */
package com.zalrobex.sdk.core.domain.controller.data.cell.model

import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellIdentity4 as CellIdentity
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellIdentity3
import com.zalrobex.weplansdk.CellIdentity5
import com.zalrobex.weplansdk.CellIdentityInfo
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.CellSignalInfo
import com.zalrobex.weplansdk.CdmaSignal
import com.zalrobex.weplansdk.GsmCell as GsmCellIdentityInfo
import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.LteCellInfo
import com.zalrobex.weplansdk.LteSignal
import com.zalrobex.weplansdk.LteSignal2
import com.zalrobex.weplansdk.NetworkType3
import com.zalrobex.weplansdk.NeighborCellInfo
import com.zalrobex.weplansdk.NrSignalStrength as NrCellSignal
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SignalReadable
import com.zalrobex.weplansdk.SignalStrength5g
import com.zalrobex.weplansdk.SignalStrengthInfo
import com.zalrobex.weplansdk.WcdmaCellIdentity2
import com.zalrobex.weplansdk.WcdmaCellInfo
import com.zalrobex.weplansdk.WcdmaSignalStrength2
import com.zalrobex.weplansdk.WcdmaSignalStrength3
import com.google.gson.reflect.TypeToken

/**
 * The constructor is protected, so instances come from the nested subclasses. Each subclass
 * narrows identity and signal to its own types, which is what makes the casts in their
 * getNeighbourCell hold.
 */
sealed class Cell protected constructor(
    private val identity: CellIdentity,
    private val signalStrength: CellSignal?,
    private val connection: CellConnectionInfo?,
) : CellSignalInfo {

    /**
     * Kept apart from the constructor signal. It starts as null and only changes through
     * setLastSignalStrength, so getSignalStrength keeps returning the reading the cell was built
     * with.
     */
    private var lastSignalStrength: CellSignal? = null

    fun setLastSignalStrength(cellSignalStrength: CellSignal) {
        this.lastSignalStrength = cellSignalStrength
    }

    fun getConnection(): CellConnectionInfo {
        // A cell built without connection data reports the unknown placeholder instead, so callers
        // such as getDate never receive null.
        return connection ?: CellConnectionInfo.UnknownCellConnectionInfo
    }

    override fun getCellIdentity(): CellIdentity {
        return identity
    }

    abstract fun getNeighbourCell(): NeighbourCell?

    override fun getCellId(): Long {
        // Delegates to the identity, so UnknownCell reports whatever cellId its placeholder
        // identity holds.
        return getCellIdentity().cellId
    }

    override fun getSignalStrength(): CellSignal? {
        return signalStrength
    }

    abstract fun getType(): NetworkType3

    /**
     * Reads the date from the connection metadata; with no connection it is the date carried by
     * the unknown placeholder.
     */
    open fun getDate(): WeplanDate {
        return getConnection().date
    }

    open fun getLastSignalStrength(): CellSignal? {
        return lastSignalStrength
    }

    /**
     * Serializes through the shared companion converter, which is set up for the Cell base type.
     */
    open fun toJsonString(): String {
        return CellFactory.serializer.toJson(this)
    }

    companion object CellFactory {

        /**
         * Created on first use and then shared by toJsonString and every companion JSON method, so
         * all of them go through the same converter.
         */
        private val serializer: JsonConverter<Cell> by lazy {
            SerializerFactory.createSerializer(Cell::class.java)
        }

        /**
         * Carries the generic List<Cell> type for list conversions, where erasure would otherwise
         * lose the element type.
         */
        private val listTypeToken = object : TypeToken<List<Cell>>() {}

        // Picks the cell type matching the identity; a null signal fits any type
        fun createCell(
            identity: CellIdentity,
            signal: CellSignal?,
            connection: CellConnectionInfo = CellConnectionInfo.UnknownCellConnectionInfo,
        ): Cell {
            // Branches are tried top to bottom and the first match wins. For example, a
            // CellIdentity2 with an LteSignal2 or a null signal gives an LteCell. The same
            // identity paired with a WcdmaSignalStrength3 skips the LTE branch and ends as
            // UnknownCell unless a later pair also fits it.
            return when {
                identity is NeighborCellInfo && signal is NrCellSignal?
                -> Cell.NrCell(identity, signal, connection)
                identity is CellIdentity2 && signal is LteSignal2?
                -> Cell.LteCell(identity, signal, connection)
                identity is WcdmaCellIdentity2 && signal is WcdmaSignalStrength3?
                -> Cell.WcdmaCell(identity, signal, connection)
                identity is CellIdentity3 && signal is SignalStrengthInfo?
                -> Cell.GsmCell(identity, signal, connection)
                identity is CellIdentity5 && signal is CdmaSignal?
                -> Cell.CdmaCell(identity, signal, connection)
                else -> Cell.UnknownCell
            }
        }

        fun fromJson(json: String?): Cell? {
            // A null input returns null without touching the serializer.
            return json?.let { serializer.parseObject(it) }
        }

        fun toJson(list: List<Cell>): String {
            return serializer.toJsonList(list, listTypeToken)
        }

        fun fromJsonList(json: String?): List<Cell> {
            // A null input yields an empty list rather than null.
            return json?.let { serializer.fromJsonList(it, listTypeToken) } ?: emptyList()
        }
    }

    /**
     * Shared singleton that createCell returns for unmatched pairs; it has no signal and no
     * neighbour view, and its type is UNKNOWN.
     */
    object UnknownCell: Cell(
        identity = CellIdentity.UnknownCellIdentity,
        signalStrength = null,
        connection = CellConnectionInfo.UnknownCellConnectionInfo,
    ) {
        override fun getNeighbourCell(): NeighbourCell? {
            return null
        }

        override fun getType(): NetworkType3 {
            return NetworkType3.UNKNOWN
        }

        /**
         * The shared instance under the name Java callers read (Cell.UnknownCell.instance).
         */
        @JvmField
        val instance: UnknownCell = this
    }

    class GsmCell(
        identity: CellIdentity3,
        signalStrength: SignalStrengthInfo?,
        connection: CellConnectionInfo
    ): Cell(identity, signalStrength, connection) {

        override fun getNeighbourCell(): NeighbourCell? {
            // On versions older than Nougat no neighbour view is produced and callers get null.
            return if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                // The identity casts hold because GsmCell only accepts a CellIdentity3. The signal
                // cast is nullable, so a cell without a signal yields a neighbour with null
                // cellData.
                NeighbourCell.GsmNeighbourCell(
                    identity = GsmCellIdentity(
                        (getCellIdentity() as CellIdentity3).bsic,
                        (getCellIdentity() as CellIdentity3).arfcn
                    ),
                    cellData = (getSignalStrength() as SignalStrengthInfo?)?.let {
                        // Only rssi is carried over from the signal.
                        GsmSignalStrength(it.rssi) },
                    metadata = getConnection()
                )
            } else null
        }

        override fun getType(): NetworkType3 {
            return NetworkType3.GSM
        }

        /**
         * Lightweight copy, so the neighbour view holds just bsic and arfcn rather than the whole
         * identity.
         */
        internal class GsmCellIdentity(
            override val bsic: Int,
            override val arfcn: Int
        ) : GsmCellIdentityInfo {
        }

        internal class GsmSignalStrength(
            override val rssi: Int
        ) : SignalReadable {
        }
    }

    class WcdmaCell(
        identity: WcdmaCellIdentity2,
        signalStrength: WcdmaSignalStrength3?,
        connection: CellConnectionInfo
    ): Cell(identity, signalStrength, connection) {

        override fun getNeighbourCell(): NeighbourCell? {
            // Same Nougat gate as GSM and LTE; below it the result is null.
            return if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                NeighbourCell.WcdmaNeighbourCell(
                    identity = WcdmaCellIdentity(
                        (getCellIdentity() as WcdmaCellIdentity2).psc,
                        (getCellIdentity() as WcdmaCellIdentity2).uarfcn
                    ),
                    cellData = (getSignalStrength() as WcdmaSignalStrength3?)?.let {
                        // Only the dbm value of the WCDMA signal is copied.
                        WcdmaSignalStrength(
                        it.dbm
                    ) },
                    metadata = getConnection()
                )
            } else null
        }

        override fun getType(): NetworkType3 {
            return NetworkType3.WCDMA
        }

        internal class WcdmaCellIdentity(
            override val psc: Int,
            override val uarfcn: Int
        ) : WcdmaCellInfo {
        }

        internal class WcdmaSignalStrength(
            override val dbm: Int
        ) : WcdmaSignalStrength2 {

        }
    }

    class LteCell(
        identity: CellIdentity2,
        signalStrength: LteSignal2?,
        connection: CellConnectionInfo
    ): Cell(identity, signalStrength, connection) {

        override fun getNeighbourCell(): NeighbourCell? {
            // Same Nougat gate as GSM and WCDMA; below it the result is null.
            return if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                NeighbourCell.LteNeighbourCell(
                    identity = LteCellIdentity(
                        (getCellIdentity() as CellIdentity2).pci,
                        (getCellIdentity() as CellIdentity2).earfcn
                    ),
                    cellData = (getSignalStrength() as LteSignal2?)?.let {
                        // Copies rssi, rsrp and rsrq positionally, so their order must match the
                        // LteSignalStrength constructor.
                        LteSignalStrength(
                            it.rssi,
                            it.rsrp,
                            it.rsrq
                        ) },
                    metadata = getConnection()
                )
            } else null
        }

        override fun getType(): NetworkType3 {
            return NetworkType3.LTE
        }

        internal class LteCellIdentity(
            override val pci: Int,
            override val earfcn: Int
        ) : LteCellInfo {
        }

        internal class LteSignalStrength(
            override val rssi: Int,
            override val rsrp: Int,
            override val rsrq: Int
        ) : LteSignal {
        }
    }

    /**
     * Built by createCell when the identity is a NeighborCellInfo, the first branch checked.
     */
    class NrCell(
        identity: NeighborCellInfo,
        signalStrength: NrCellSignal?,
        connection: CellConnectionInfo
    ): Cell(identity, signalStrength, connection) {

        override fun getNeighbourCell(): NeighbourCell? {
            // NR neighbours need Q or later, a higher floor than the Nougat check used by GSM,
            // WCDMA and LTE.
            return if (OSVersionUtils.isGreaterOrEqualThanQ()) {
                val nrIdentity = getCellIdentity() as NeighborCellInfo
                // A null signal leaves cellData null. Otherwise ssRsrp, ssRsrq and ssSinr are
                // copied in that order.
                NeighbourCell.NrNeighbourCell(
                    identity = NrCellIdentity(
                        nrIdentity.channelNumber,
                        nrIdentity.pci
                    ),
                    cellData = (getSignalStrength() as NrCellSignal?)?.let { NrSignalStrength(it.ssRsrp, it.ssRsrq, it.ssSinr) },
                    metadata = getConnection()
                )
            } else null
        }

        override fun getType(): NetworkType3 {
            return NetworkType3.NR
        }

        /**
         * The first argument is stored privately and only surfaces through cellId2;
         * getNeighbourCell fills it with the identity's channelNumber.
         */
        internal class NrCellIdentity(
            private val nci: Int,
            override val pci: Int
        ) : CellIdentityInfo {

            override val cellId2: Int
                get() = nci
        }

        internal class NrSignalStrength(
            override val ssRsrp: Int,
            override val ssRsrq: Int,
            override val ssSinr: Int
        ) : SignalStrength5g {
        }
    }

    class CdmaCell(
        identity: CellIdentity5,
        signalStrength: CdmaSignal?,
        connection: CellConnectionInfo
    ): Cell(identity, signalStrength, connection) {
        /**
         * CDMA cells never produce a neighbour view, whatever the OS version.
         */
        override fun getNeighbourCell(): NeighbourCell? {
            return null
        }

        override fun getType(): NetworkType3 {
            return NetworkType3.CDMA
        }
    }
}
