package com.zalrobex.weplansdk

/**
 * Codes run contiguously from 0 to 13, with UNKNOWN at -1. fromCode maps any other value, such as
 * 14, to UNKNOWN.
 */
enum class WifiSecurityType(val code: Int) {
    UNKNOWN(-1),
    OPEN(0),
    WEP(1),
    PSK(2),
    EAP(3),
    SAE(4),
    EAP_WPA3_ENTERPRISE_192_BIT(5),
    OWE(6),
    WAPI_PSK(7),
    WAPI_CERT(8),
    EAP_WPA3_ENTERPRISE(9),
    OSEN(10),
    PASSPOINT_R1_R2(11),
    PASSPOINT_R3(12),
    DPP(13);

    /**
     * Companion object
     */
    companion object Parser {

        /**
         * [code]: code that represents the wifi security type
         *
         * returns an instance of [WifiSecurityType] that matches given [code] or
         * [WifiSecurityType.UNKNOWN] if [code] is not valid type
         */
        fun fromCode(code: Int): WifiSecurityType = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
