package com.zalrobex.weplansdk

interface ConnectionLabel {
    val wifiLabel: String
    val defaultLabel: String
    val g4Label: String
    val g5Label: String
    val g2Label: String
    val g3Label: String

    /**
     * WIFI always maps to wifiLabel. Every other connection type is labeled by coverage
     * generation, and coverage without a known generation gets defaultLabel.
     */
    fun labelFor(connection: ConnectionType, coverage: CoverageType): String {
        // Both whens list every value with no else, so a new ConnectionType or CoverageType must
        // be mapped here before it compiles.
        return when(connection) {
            ConnectionType.WIFI -> wifiLabel
            ConnectionType.MOBILE,
            ConnectionType.ROAMING,
            ConnectionType.TETHERING,
            ConnectionType.UNKNOWN-> {
                when(coverage) {
                    CoverageType.COVERAGE_3G -> g3Label
                    CoverageType.COVERAGE_4G -> g4Label
                    CoverageType.COVERAGE_5G -> g5Label
                    CoverageType.COVERAGE_2G -> g2Label
                    CoverageType.COVERAGE_ON_UNKNOWN,
                    CoverageType.COVERAGE_UNKNOWN,
                    CoverageType.COVERAGE_SIM_UNAVAILABLE,
                    CoverageType.COVERAGE_OFF,
                    CoverageType.COVERAGE_NULL,
                    CoverageType.COVERAGE_LIMITED -> defaultLabel

                }
            }
        }
    }

    /**
     * Only Wi-Fi is "heavy"; all mobile coverage, whatever the generation, is "light".
     */
    object ConnectionLabelDefault : ConnectionLabel {
        override val wifiLabel: String
            get() = "heavy"
        override val defaultLabel: String
            get() = "light"
        override val g2Label: String
            get() = "light"
        override val g3Label: String
            get() = "light"
        override val g4Label: String
            get() = "light"
        override val g5Label: String
            get() = "light"
    }

}
