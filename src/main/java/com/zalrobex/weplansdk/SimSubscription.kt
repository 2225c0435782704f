package com.zalrobex.weplansdk

interface SimSubscription : SimInfo {
    /**
     * Null means unknown, which is distinct from false.
     */
    val isDataSubscription2: Boolean?

    /**
     * Whether the SIM is embedded (an eSIM): the value isDataSubscription2 holds (isEmbedded from
     * Pie on); null when unknown.
     */
    val esim: Boolean? get() = isDataSubscription2
    val slotIndex: Int
    val simState: SimState
    val tintColor: Int
    override val subscriptionId: Int
}

/**
 * The data-subscription flag as a property: a SimSubscription2 answers it itself, any other
 * subscription counts only when its nullable flag is known to be true.
 */
val SimSubscription.isDataSubscription: Boolean
    get() = if (this is SimSubscription2) isDataSubscription() else isDataSubscription2 == true
