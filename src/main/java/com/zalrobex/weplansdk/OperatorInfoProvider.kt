package com.zalrobex.weplansdk

/**
 * Operator and SIM details; MCC and MNC are nullable, so they can be null.
 */
interface OperatorInfoProvider {
    val availableSims: Int
    val carrierId: String
    val simState: NetworkPreference
    val mcc: Int?
    val mnc: Int?
    val networkOperator: String
    val networkOperatorName: String
    val simOperator: String
    val simOperatorName: String
    val simCountryIso: String
    val simCount: Int
}
