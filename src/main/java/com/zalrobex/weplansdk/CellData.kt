/*
 * Cell signal data plus connection and an optional location, convertible to a Cell and parsable
 * from JSON with one lazily built serializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable

interface CellData: CellSignalInfo {
    val connection: CellConnectionInfo
    val location: LocationReadable?
    fun toCell(): Cell? {
        // Without a cell identity there is no Cell: the result is null even when signal data
        // exists.
        return cellIdentity?.let { id ->
            Cell.createCell(id, signalStrength, connection)
        }
    }

    companion object {

        private val serializerLazy = lazy {
            SerializerFactory.createSerializer<CellData>()
        }

        private val serializer: JsonConverter<CellData>
            get() = serializerLazy.value

        fun fromJson(json: String?): CellData? {
            if (json == null) return null
            return serializer.parseObject(json)
        }
    }
}
