/*
 * Maps each partner notification kind to its string form; get turns a string back into a constant.
 */
package com.zalrobex.sdk.profile

enum class PartnerNotification(val serialization: String) {
    None("none"),
    Start("start"),
    Background("background"),
    Coverage("coverage"),
    Throughput("throughput");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Start" or an unknown value yields None.
         */
        fun get(value: String) :PartnerNotification {
            PartnerNotification.values().forEach {
                if (it.serialization == value)
                    return it
            }

            return None
        }
    }
}
