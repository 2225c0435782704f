package com.zalrobex.sdk.stats.view.location.cell

/**
 * Says which items to show, and tells its listeners when that changes.
 */
interface Filter<MODEL> {
    fun isValid(locationCellFilter: MODEL): Boolean
    fun addFilterChangeListener(listener: FilterChangeListener)
    fun removeFilterChangeListener(listener: FilterChangeListener)

    interface FilterChangeListener {
        fun onFilterUpdated()
    }
}
