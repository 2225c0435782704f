package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * A reading taken at one moment: its date, the data SIM's connection status at that moment and
 * whether it carries a valid location.
 */
interface DatableInfo {
    val date: WeplanDate
    val simConnectionStatus: SimNetworkInfo

    fun isGeoReferenced(): Boolean
}
