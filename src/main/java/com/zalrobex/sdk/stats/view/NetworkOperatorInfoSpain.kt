/*
 * Maps Spanish mobile network codes to a display name and a colour. Each constant builds its
 * networkOperator key by joining mcc 214 and its mnc, zero-padded to three and two digits.
 * getByNetworkOperator looks a key up in this table and falls back to Unknown.
 */
package com.zalrobex.sdk.stats.view

import android.graphics.Color

enum class NetworkOperatorInfoSpain(
    val networkOperatorName: String,
    private val color: String = "#FF0000",
    val mnc: Int = 0,
    val mcc: Int = 214,
    val networkOperator: String = mcc.toString().padStart(3, '0') + mnc.toString().padStart(2, '0')) {
    Unknown("Unknown"),
    Vodafone("Vodafone", "#e60000", 1),
    Altecom("Altecom-Fibracat", mnc = 2),
    Orange("Orange", "#FF7900", 3),
    Yoigo("Yoigo\u00a0/ Xfera", "#613085",4),
    TelefonicaResellers("Telefónica Móviles España (used by resellers", "#019df4", 5),
    VodafoneResellers("Vodafone\u00a0(used by resellers)", mnc = 6),
    Movistar("Telefónica Móviles España (Movistar)", "#019df4", 7),
    Euskaltel("Euskaltel\u00a0(MVNO)", mnc = 8),
    OrangeResellers("Orange\u00a0(used by resellers)", "#FF7900", 9),
    BT("BT España\u00a0(MVNO)", mnc = 15),
    TeleCable("TeleCable\u00a0(MVNO)", mnc = 16),
    R("R móvil\u00a0R Cable y Telecomunicaciones", mnc = 17),
    ONO("ONO\u00a0(MVNO)", mnc = 18),
    Simyo("Simyo\u00a0(MVNO)", mnc = 19),
    Jazztel("Jazztel\u00a0(MVNO)", mnc = 21),
    DIGI("DIGI mobil\u00a0(MVNO)", mnc = 22),
    Lycamobile("Lycamobile\u00a0(MVNO)", mnc = 25),
    Tuenti("Tuenti Techonologies", mnc = 32),
    ION("ION Mobile", mnc = 34),
    ;

    /**
     * parseColor throws IllegalArgumentException on a malformed string. All the colours given here
     * are in #RRGGBB form.
     */
    fun getColorInt(): Int {
        return Color.parseColor(color)
    }

    companion object {
        fun getByNetworkOperator(networkOperator: String): NetworkOperatorInfoSpain {
            // This is a linear scan in declaration order, so the first constant with a matching
            // key wins.
            return values().firstOrNull { it.networkOperator == networkOperator } ?: Unknown
        }
    }
}
