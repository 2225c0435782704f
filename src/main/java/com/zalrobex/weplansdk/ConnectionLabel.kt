/*
 * Maps a connection kind and a coverage state to a text label. Wi-Fi gets its own label, and every
 * other connection picks a label by coverage generation. Coverage states with no generation fall
 * back to the default label. Implementations supply only the six label values; the mapping itself
 * is the interface's default method.
 */
package com.zalrobex.weplansdk

interface ConnectionLabel {
    val wifiLabel: String
    val defaultLabel: String
    val g4Label: String
    val g5Label: String
    val g2Label: String
    val g3Label: String

    /**
     * For example, ROAMING with COVERAGE_LIMITED yields defaultLabel, while ROAMING with
     * COVERAGE_4G yields g4Label.
     */
    fun labelFor(connection: ConnectionType3, coverage: CoverageType2): String {
        // Both whens list every value with no else, so a new ConnectionType3 or CoverageType2 must
        // be mapped here before it compiles.
        return when(connection) {
            ConnectionType3.WIFI -> wifiLabel
            ConnectionType3.MOBILE,
            ConnectionType3.ROAMING,
            ConnectionType3.TETHERING,
            ConnectionType3.UNKNOWN-> {
                when(coverage) {
                    CoverageType2.COVERAGE_3G -> g3Label
                    CoverageType2.COVERAGE_4G -> g4Label
                    CoverageType2.COVERAGE_5G -> g5Label
                    CoverageType2.COVERAGE_2G -> g2Label
                    CoverageType2.COVERAGE_ON_UNKNOWN,
                    CoverageType2.COVERAGE_UNKNOWN,
                    CoverageType2.COVERAGE_SIM_UNAVAILABLE,
                    CoverageType2.COVERAGE_OFF,
                    CoverageType2.COVERAGE_NULL,
                    CoverageType2.COVERAGE_LIMITED -> defaultLabel

                }
            }
        }
    }

    /**
     * Wi-Fi is "heavy" and every other label is "light", so with this object labelFor returns only
     * one of those two strings.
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
