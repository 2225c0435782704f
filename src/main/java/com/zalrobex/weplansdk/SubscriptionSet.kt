package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * Default content comes from the last field in each row, so the "false" row is written as "true".
 */
interface SubscriptionSet : TraceRouteSummary {

    fun getSubscription(index: Int): CallConfig

    override val hops: List<SimSubscription2>

    /**
     * The subscription in [hops] with the most recent creation date, or
     * [SimSubscription2.UnknownSimSubscription] if there is none.
     */
    val latestSubscription: SimSubscription2
        get() = this.hops.maxByOrNull { it.creationDate.millis } ?: SimSubscription2.UnknownSimSubscription

    /**
     * First subscription in [hops] flagged as data subscription, if any.
     */
    val dataSubscription: SimSubscription2?
        get() = this.hops.firstOrNull { it.isDataSubscription }

    /**
     * The [dataSubscription] or [SimSubscription2.UnknownSimSubscription] in case there is not a dataSubscription.
     */
    val dataSubscriptionOrDefault: SimSubscription2
        get() = this.hops.firstOrNull { it.isDataSubscription } ?: SimSubscription2.UnknownSimSubscription

    /**
     * hops is not empty here: it holds one UnknownSimSubscription, so latestSubscription and
     * dataSubscriptionOrDefault both return that entry.
     */
    object EmptySubscriptionSet : SubscriptionSet {
        override val hops: List<SimSubscription2>
            get() = listOf(SimSubscription2.UnknownSimSubscription)

        /**
         * The index is ignored; every position gives UnknownSimSubscription.
         */
        override fun getSubscription(index: Int): CallConfig = SimSubscription2.UnknownSimSubscription

        /**
         * Creation date is epoch millisecond 0.
         */
        override val creationDate: WeplanDate
            get() = WeplanDate(0)

        override val weplanAccountId: String
            get() = ""
    }
}
