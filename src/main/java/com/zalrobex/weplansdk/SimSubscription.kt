package com.zalrobex.weplansdk

interface SimSubscription : SimInfo {
    /**
     * Null means unknown, which is distinct from false.
     */
    val isDataSubscription2: Boolean?
    val slotIndex: Int
    val simState: SimState
    val tintColor: Int
    override val subscriptionId: Int
}
