/*
 * Lists the Wi-Fi security types by integer code, and get maps a code back to its constant or to
 * UNKNOWN.
 */
package com.zalrobex.sdk.stats.resources.repository.wifi

enum class WifiSecuritySdk(val value: Int) {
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

    companion object {
        /**
         * Scans values() in order. For example, 4 gives SAE and 14 gives UNKNOWN.
         */
        fun get(value: Int): WifiSecuritySdk {
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
