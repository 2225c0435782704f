/*
 * Maps radio technology codes to NetworkStat entries and display names, and resolves an entry from
 * either its code or its name.
 */
package com.zalrobex.sdk.stats.domain.model

import com.zalrobex.sdk.stats.domain.model.NetworkStat.*

enum class RadioStat(
    val value: Int,
    val network: NetworkStat,
    val readableName: String
) {

    // value is a separate numbering from NetworkStat.type: RADIO_LTE is 14 while NETWORK_TYPE_LTE
    // is 13, and RADIO_EVDO_0 is 7 against 5; from HSPAP onward the two agree.
    RADIO_UNKNOWN(0, NETWORK_TYPE_UNKNOWN, "UNKNOWN"),
    RADIO_GPRS(1, NETWORK_TYPE_GPRS, "GPRS"),
    RADIO_EDGE(2, NETWORK_TYPE_EDGE, "EDGE"),
    RADIO_UMTS(3, NETWORK_TYPE_UMTS, "UMTS"),
    RADIO_IS95A(4, NETWORK_TYPE_CDMA, "CDMA"),
    RADIO_IS95B(5, NETWORK_TYPE_CDMA, "CDMA"),
    RADIO_1xRTT(6, NETWORK_TYPE_1xRTT, "1xRTT"),
    RADIO_EVDO_0(7, NETWORK_TYPE_EVDO_0, "EVDO_0"),
    RADIO_EVDO_A(8, NETWORK_TYPE_EVDO_A, "EVDO_A"),
    RADIO_HSDPA(9, NETWORK_TYPE_HSDPA, "HSDPA"),
    RADIO_HSUPA(10, NETWORK_TYPE_HSUPA, "HSUPA"),
    RADIO_HSPA(11, NETWORK_TYPE_HSPA, "HSPA"),
    RADIO_EVDO_B(12, NETWORK_TYPE_EVDO_B, "EVDO_B"),
    RADIO_EHRPD(13, NETWORK_TYPE_EHRPD, "EHRPD"),
    RADIO_LTE(14, NETWORK_TYPE_LTE, "LTE"),
    RADIO_HSPAP(15, NETWORK_TYPE_HSPAP, "HSPAP"),
    RADIO_GSM(16, NETWORK_TYPE_GSM, "GSM"),
    RADIO_TD_SCDMA(17, NETWORK_TYPE_TD_SCDMA, "TD_SCDMA"),
    RADIO_IWLAN(18, NETWORK_TYPE_IWLAN, "IWLAN"),
    RADIO_LTE_CA(19, NETWORK_TYPE_LTE_CA, "LTE_CA"),
    RADIO_NR(20, NETWORK_TYPE_NR, "NR");

    companion object {
        /**
         * An unmatched code, such as 21 or -1, returns RADIO_UNKNOWN.
         */
        fun get(value: Int): RadioStat {
            for (mode in values()) {
                if (mode.value == value) return mode
            }

            return RADIO_UNKNOWN
        }

        /**
         * Names are not unique: both IS95 entries read "CDMA", so get("CDMA") always returns
         * RADIO_IS95A, the first in declaration order.
         */
        fun get(readableName: String): RadioStat {
            for (mode in RadioStat.values()) {
                if (mode.readableName == readableName) return mode
            }

            return RADIO_UNKNOWN
        }
    }

}
