package com.zalrobex.weplansdk

interface CellConfig {

    fun getPrimaryCells(): List<CellInfo2.PrimaryCellInfo>
    fun getSecondaryCells(): List<CellInfo2.PrimaryCellInfo>
    fun getMaxCells(): Int

    /**
     * Fallback configuration with no primary or secondary cells and a cap of 5.
     */
    object DefaultCellConfig : CellConfig {
        override fun getPrimaryCells(): List<CellInfo2.PrimaryCellInfo> {
            return emptyList()
        }

        override fun getSecondaryCells(): List<CellInfo2.PrimaryCellInfo> {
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

        /**
         * Null input returns null without building the serializer.
         */
        fun fromJson(json: String?): CellConfig? {
            return when (json) {
                null -> null
                else -> serializer.parseObject(json) as CellConfig?
            }
        }
    }

}
