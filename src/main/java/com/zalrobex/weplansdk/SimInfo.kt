package com.zalrobex.weplansdk

interface SimInfo {
    fun getDisplayName(): String
    fun getCarrierName(): String
    fun getSubscriptionId(): Int
    fun getSimId(): String
    fun getCountryIso(): String
    fun getMcc(): Int
    fun getMnc(): Int

    /**
     * Decimal form of the subscription id, e.g. 3 becomes "3".
     */
    fun subscriptionIdAsString(): String {
        return this.getSubscriptionId().toString()
    }
}
