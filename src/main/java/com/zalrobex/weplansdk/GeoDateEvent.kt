package com.zalrobex.weplansdk

/**
 * Dated event with SIM connection data and a geo-referenced flag (the members of DatableInfo).
 */
interface GeoDateEvent : DatableInfo, SimConnectionProvider
