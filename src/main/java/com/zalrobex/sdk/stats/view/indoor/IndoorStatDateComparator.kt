/*
 * Supplies the date comparator the daily indoor view uses to order each section's items.
 */
package com.zalrobex.sdk.stats.view.indoor

import com.zalrobex.sdk.stats.domain.indoor.IndoorStat

// Orders stats from newest to oldest.
internal class IndoorStatDateComparator : Comparator<IndoorStat> {
    override fun compare(first: IndoorStat, second: IndoorStat): Int {
        // Swapped operands reverse the order: first 5000, second 3000 returns negative, so 5000
        // sorts earlier.
        return second.date.millis.compareTo(first.date.millis)
    }
}
