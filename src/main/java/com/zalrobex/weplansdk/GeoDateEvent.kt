package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * Dated event with SIM connection data and a geo-referenced flag.
 */
interface GeoDateEvent : SimConnectionProvider {
    val date: WeplanDate

    fun isGeoReferenced(): Boolean
}
