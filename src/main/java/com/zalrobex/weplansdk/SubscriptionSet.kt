package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * Default content comes from the last field in each row, so the "false" row is written as "true".
 */
interface SubscriptionSet : TraceRouteSummary {

    /**
     * Null when the account has no subscription with that id (SyncableGroup takes it nullable).
     */
    fun getSubscription(index: Int): CallConfig?

    override fun getHops(): List<SimSubscription2>

    /**
     * The same subscriptions under the name CoverageDetector reads.
     */
    val subscriptions: List<SimSubscription2>
        get() = getHops()

    /**
     * The subscription in [getHops] with the most recent creation date, or
     * [SimSubscription2.UnknownSimSubscription] if there is none.
     */
    val latestSubscription: SimSubscription2
        get() = getHops().maxByOrNull { it.creationDate.millis } ?: SimSubscription2.UnknownSimSubscription

    /**
     * First subscription in [getHops] flagged as data subscription, if any.
     */
    val dataSubscription: SimSubscription2?
        get() = getHops().firstOrNull { it.isDataSubscription() }

    /**
     * The [dataSubscription] or [SimSubscription2.UnknownSimSubscription] in case there is not a dataSubscription.
     */
    val dataSubscriptionOrDefault: SimSubscription2
        get() = getHops().firstOrNull { it.isDataSubscription() } ?: SimSubscription2.UnknownSimSubscription

    /**
     * getHops is not empty here: it holds one UnknownSimSubscription, so latestSubscription and
     * dataSubscriptionOrDefault both return that entry.
     */
    object EmptySubscriptionSet : SubscriptionSet {
        override fun getHops(): List<SimSubscription2> = listOf(SimSubscription2.UnknownSimSubscription)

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
