/*
 * Maps integer preferred network mode codes to named modes, each with a display name and four
 * flags for NR, LTE, WCDMA and GSM support. fromCode turns a raw code into a constant, and the
 * supports functions read the flags.
 */
package com.zalrobex.weplansdk

enum class NetworkPreference(
    val code: Int,
    private val nrFlag: Boolean,
    private val lteFlag: Boolean,
    private val wcdmaFlag: Boolean,
    private val gsmFlag: Boolean,
    val displayName: String
) {
    /**
     * The fallback for any code with no match; its code is -1 and all four flags are false.
     */
    Unknown(-1, false, false, false, false, "Unknown"),
    WCDMA_PREF(0, false, false, true, true,"GSM, WCDMA (WCDMA preferred)"),
    GSM_ONLY(1, false, false, false, true, "GSM only"),
    WCDMA_ONLY(2, false, false, true, false, "WCDMA only"),
    GSM_UMTS(3, false, false, true, true, "GSM, WCDMA (auto mode, according to PRL)"),
    CDMA(4, false, false, false, true, "CDMA and EvDo (auto mode, according to PRL)"),
    CDMA_NO_EVDO(5, false, false, false, true, "CDMA only"),
    EVDO_NO_CDMA(6, false, false, false, true, "EvDo only"),
    GLOBAL(7, false, false, true, true, "GSM, WCDMA, CDMA, and EvDo (auto mode, according to PRL)"),
    LTE_CDMA_EVDO(8, false, true, false, true, "LTE, CDMA and EvDo"),
    LTE_GSM_WCDMA(9, false, true, true, true, "LTE, GSM and WCDMA"),
    LTE_CDMA_EVDO_GSM_WCDMA(10, false, true, true, true, "LTE, CDMA, EvDo, GSM, and WCDMA"),
    LTE_ONLY(11, false, true, false, false, "LTE only mode."),
    LTE_WCDMA(12, false, true, true, false, "LTE and WCDMA"),
    /**
     * TD-SCDMA modes set the WCDMA flag, so supportsWcdma is true for them; TDSCDMA_ONLY, for
     * example, reports WCDMA but not GSM.
     */
    TDSCDMA_ONLY(13, false, false, true, false, "TD-SCDMA only"),
    TDSCDMA_WCDMA(14, false, false, true, false, "TD-SCDMA and WCDMA"),
    LTE_TDSCDMA(15, false, true, true, false, "LTE and TD-SCDM"),
    TDSCDMA_GSM(16, false, false, true, true, "TD-SCDMA and GSM"),
    LTE_TDSCDMA_GSM(17, false, true, true, true, "TD-SCDMA, GSM and LTE"),
    TDSCDMA_GSM_WCDMA(18, false, false, true, true, "TD-SCDMA, GSM and WCDMA"),
    LTE_TDSCDMA_WCDMA(19, false, true, true, false, "LTE, TD-SCDMA and WCDMA"),
    LTE_TDSCDMA_GSM_WCDMA(20, false, true, true, true, "LTE, TD-SCDMA, GSM, and WCDMA"),
    TDSCDMA_CDMA_EVDO_GSM_WCDMA(21, false, false, true, true, "TD-SCDMA, CDMA, EVDO, GSM and WCDMA"),
    LTE_TDSCDMA_CDMA_EVDO_GSM_WCDMA(22, false, true, true, true, "LTE, TDCSDMA, CDMA, EVDO, GSM and WCDMA"),
    /**
     * The NR flag is set exactly for codes 23 to 33.
     */
    NR_ONLY(23, true, false, false, false, "NR 5G only mode"),
    NR_LTE(24, true, true, false, false, "NR 5G, LTE"),
    NR_LTE_CDMA_EVDO(25, true, true, false, true, "NR 5G, LTE, CDMA and EvDo"),
    NR_LTE_GSM_WCDMA(26, true, true, true, true, "NR 5G, LTE, GSM and WCDMA"),
    NR_LTE_CDMA_EVDO_GSM_WCDMA(27, true, true, true, true, "NR 5G, LTE, CDMA, EvDo, GSM and WCDMA"),
    NR_LTE_WCDMA(28, true, true, true, false, "NR 5G, LTE and WCDMA"),
    NR_LTE_TDSCDMA(29, true, true, true, false, "NR 5G, LTE and TDSCDMA"),
    NR_LTE_TDSCDMA_GSM(30, true, true, true, true, "NR 5G, LTE, TD-SCDMA and GSM"),
    NR_LTE_TDSCDMA_WCDMA(31, true, true, true, false, "NR 5G, LTE, TD-SCDMA, WCDMA"),
    NR_LTE_TDSCDMA_GSM_WCDMA(32, true, true, true, true, "NR 5G, LTE, TD-SCDMA, GSM and WCDMA"),
    NR_LTE_TDSCDMA_CDMA_EVDO_GSM_WCDMA(33, true, true, true, true, "NR 5G, LTE, TD-SCDMA, CDMA, EVDO, GSM and WCDMA");

    /**
     * displayName under the name the SIM views read.
     */
    val readableName: String
        get() = displayName

    fun supportsGsm(): Boolean = gsmFlag

    fun supportsWcdma(): Boolean = wcdmaFlag

    fun supportsLte(): Boolean = lteFlag

    fun supportsNr(): Boolean = nrFlag

    companion object {
        /**
         * Scans every constant for the first one with a matching code and falls back to Unknown:
         * fromCode(24) gives NR_LTE, for which supportsNr and supportsLte are true, while
         * fromCode(99) or fromCode(-5) gives Unknown.
         */
        fun fromCode(code: Int): NetworkPreference {
            return values().firstOrNull {
                it.code == code
            } ?: Unknown
        }
    }
}
