package com.zalrobex.speedtest.ui.screen.charts

import com.zalrobex.speedtest.data.data.CheckBoxItem

/**
 * Returns the name of a [CheckBoxItem].
 **/
object CheckBoxItemNameSelector : (CheckBoxItem) -> CharSequence {
    /**
     * As a function object, it can be passed directly as a selector.
     */
    override fun invoke(item: CheckBoxItem) = item.name
}
