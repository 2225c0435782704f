/*
 * Describes one SIM subscription: names, carrier, country and MCC/MNC codes.
 */
package com.zalrobex.weplansdk

interface SimInfo {
    val displayName: String
    val carrierName: String
    val subscriptionId: Int
    val simId: String
    val countryIso: String
    val mcc: Int
    val mnc: Int

    fun subscriptionIdAsString(): String {
        return this.subscriptionId.toString()
    }
}
