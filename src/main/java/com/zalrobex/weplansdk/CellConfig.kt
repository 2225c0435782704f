/*
 * Describes a cell setup of primary cells, secondary geofences and a cap on cells. It also offers
 * a fallback of empty lists capped at five, and reads a setup from JSON through a lazily built
 * serializer.
 */
package com.zalrobex.weplansdk

interface CellConfig {

    fun getPrimaryCells(): List<CellInfo4>
    fun getSecondaryCells(): List<Geofence>
    fun getMaxCells(): Int

    object DefaultCellConfig : CellConfig {
        override fun getPrimaryCells(): List<CellInfo4> {
            return emptyList()
        }

        override fun getSecondaryCells(): List<Geofence> {
            return emptyList()
        }

        override fun getMaxCells(): Int {
            return 5
        }
    }

    companion object {
        private val serializer: JsonConverter<CellConfig> by lazy {
            SerializerFactory.createSerializer(CellConfig::class.java)
        }

        fun fromJson(json: String?): CellConfig? {
            return when (json) {
                // A null string gives null rather than the default config, and it never builds the
                // serializer.
                null -> null
                else -> serializer.parseObject(json) as CellConfig?
            }
        }
    }

}
