package com.zalrobex.weplansdk

interface TelephonyIdentity {
    val networkOperator: String
    val networkOperatorName: String
    val simOperatorName: String
    val simCountryIso: String
    val networkCountryIso: String
    val simOperator: String
    val cellType: SubscriptionType

    /**
     * The SIM's codes (cellId, locationAreaCode) and the network's codes (carrierId,
     * signalStrength2) split from the operator strings, as SimNetworkInfo's defaults read them.
     */
    val cellId: Int? get() = getSimMcc()
    val locationAreaCode: Int? get() = getSimMnc()
    val signalStrength2: Int? get() = getNetworkMnc()
    val carrierId: Int? get() = getNetworkMcc()

    // Operator codes are the 3-digit MCC followed by the MNC
    fun getNetworkMcc(): Int? {
        // A code of exactly three characters gives null, not an MCC. Non-digit text throws
        // NumberFormatException from toInt.
        return if(networkOperator.length > 3) {
            networkOperator.substring(0, 3).toInt()
        } else {
            null
        }
    }

    fun getNetworkMnc(): Int? {
        return if(networkOperator.length > 3) {
            // Leading zeros are lost: "21407" gives MCC 214 and MNC 7, so "07" and "7" cannot be
            // told apart.
            networkOperator.substring(3).toInt()
        } else {
            null
        }
    }

    fun getSimMcc(): Int? {
        return if(simOperator.length > 3) {
            simOperator.substring(0, 3).toInt()
        } else {
            null
        }
    }

    fun getSimMnc(): Int? {
        // Same split as the network code: "310260" gives 310 and 260.
        return if(simOperator.length > 3) {
            simOperator.substring(3).toInt()
        } else {
            null
        }
    }
}
