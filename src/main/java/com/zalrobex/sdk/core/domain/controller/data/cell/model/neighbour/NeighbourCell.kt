/*
 * Models a neighbouring radio cell as one of four technology-specific subclasses or an unknown
 * singleton, each pairing a cell identity with optional signal data and connection metadata. The
 * Factory's create picks the subclass by checking the identity's type together with whether the
 * signal data is absent or of the matching signal type, and falls back to UnknownNeighbourCell
 * when nothing fits. The same companion converts lists of cells to and from JSON through a
 * serializer that is built lazily on first use and a shared list TypeToken.
 */
package com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour

import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellInfo3 as CellIdentity
import com.zalrobex.weplansdk.CellIdentityInfo
import com.zalrobex.weplansdk.GsmCell
import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.LteCellInfo
import com.zalrobex.weplansdk.LteSignal
import com.zalrobex.weplansdk.NetworkType3
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SignalInfo
import com.zalrobex.weplansdk.SignalReadable
import com.zalrobex.weplansdk.SignalStrength5g
import com.zalrobex.weplansdk.WcdmaCellInfo
import com.zalrobex.weplansdk.WcdmaSignalStrength2
import com.google.gson.reflect.TypeToken

/**
 * cellData is held as the general SignalInfo type; subclasses narrow only their constructor
 * parameter, so readers of the property must cast to reach technology-specific fields.
 */
sealed class NeighbourCell(
    val identity: CellIdentity,
    val cellData: SignalInfo?,
    private val rawMetadata: CellConnectionInfo?
) {
    abstract val type: NetworkType3

    /**
     * Callers never see null here: a missing rawMetadata is replaced by UnknownCellConnectionInfo
     * on every read, while the raw value stays private.
     */
    val metadata: CellConnectionInfo
        get() = rawMetadata ?: CellConnectionInfo.UnknownCellConnectionInfo

    class NrNeighbourCell(
        identity: CellIdentityInfo,
        cellData: SignalStrength5g?,
        metadata: CellConnectionInfo?
    ) : NeighbourCell(identity, cellData, metadata) {
        override val type: NetworkType3
            get() = NetworkType3.NR

    }

    class LteNeighbourCell(
        identity: LteCellInfo,
        cellData: LteSignal?,
        metadata: CellConnectionInfo?
    ) : NeighbourCell(identity, cellData, metadata) {

        override val type: NetworkType3
            get() = NetworkType3.LTE
    }

    class WcdmaNeighbourCell(
        identity: WcdmaCellInfo,
        cellData: WcdmaSignalStrength2?,
        metadata: CellConnectionInfo?
    ) : NeighbourCell(identity, cellData, metadata) {
        override val type: NetworkType3
            get() = NetworkType3.WCDMA
    }

    class GsmNeighbourCell(
        identity: GsmCell,
        cellData: SignalReadable?,
        metadata: CellConnectionInfo?
    ) : NeighbourCell(identity, cellData, metadata) {
        override val type: NetworkType3
            get() = NetworkType3.GSM
    }

    /**
     * Singleton with UnknownCellIdentity and no signal data or metadata, so its metadata always
     * reads as UnknownCellConnectionInfo.
     */
    object UnknownNeighbourCell : NeighbourCell(
        CellIdentity.UnknownCellIdentity, null, null
    ) {
        override val type: NetworkType3
            get() = NetworkType3.UNKNOWN
    }

    companion object Factory {

        /**
         * Reading this property forces serializerLazy, so the serializer is created on the first
         * serialize or non-null deserializeList call rather than when the companion loads.
         */
        private val serializer: JsonConverter<NeighbourCell>
            get() = serializerLazy.value
        val listType: TypeToken<List<NeighbourCell>> =
            object : TypeToken<List<NeighbourCell>>() {}

        fun create(
            identity: CellIdentity,
            cellData: SignalInfo?,
            metadata: CellConnectionInfo? = null
        ): NeighbourCell {
            return when {
                // A null cellData passes the signal check in every branch, so the identity type
                // alone decides; a non-null cellData of the wrong signal type skips the branch and
                // falls through, ending at UnknownNeighbourCell, which drops the identity and
                // metadata given.
                identity is CellIdentityInfo && (cellData == null || cellData is SignalStrength5g) -> NeighbourCell.NrNeighbourCell(
                    identity,
                    cellData as? SignalStrength5g,
                    metadata
                )
                identity is LteCellInfo && (cellData == null || cellData is LteSignal) -> NeighbourCell.LteNeighbourCell(
                    identity,
                    cellData as? LteSignal,
                    metadata
                )
                identity is WcdmaCellInfo && (cellData == null || cellData is WcdmaSignalStrength2) -> NeighbourCell.WcdmaNeighbourCell(
                    identity, cellData as? WcdmaSignalStrength2, metadata
                )
                identity is GsmCell && (cellData == null || cellData is SignalReadable) -> NeighbourCell.GsmNeighbourCell(
                    identity,
                    cellData as? SignalReadable,
                    metadata
                )
                else -> UnknownNeighbourCell
            }
        }

        /**
         * A null string returns an empty list without touching the serializer, and orEmpty turns
         * the nullable chain into a non-null List.
         */
        fun deserializeList(string: String?) = string
            ?.let { serializer.fromJsonList(it, listType) }
            .orEmpty()

        /**
         * Writes with the same listType token that deserializeList reads with.
         */
        fun serialize(deviceList: List<NeighbourCell>): String {
            return serializer.toJsonList(deviceList, listType)
        }


        private val serializerLazy = lazy {
            SerializerFactory.createSerializer(NeighbourCell::class.java)
        }
    }
}
