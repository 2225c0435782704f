/*
 * Details of one SIM: state, carrier, country, display name, MCC and MNC, slot, subscription id
 * and tint color.
 */
package com.zalrobex.sdk.stats.domain.sim

interface SimStat {
    val simState: SimStateStat
    val carrierName: String
    val countryIso: String
    val displayName: String
    val mcc: Int
    val mnc: Int
    val slotIndex: Int
    val subscriptionId: Int
    val tintColor: Int
}
