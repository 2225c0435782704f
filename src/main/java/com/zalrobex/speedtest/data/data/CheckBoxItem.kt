/*
 * Models one named checkbox entry tied to a ConnectionType and marked as a child or not; its
 * checked and visible flags live in Compose state, so UI that reads them redraws when they change.
 * Entries start checked and hidden.
 */
package com.zalrobex.speedtest.data.data

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.zalrobex.speedtest.common.enums.ConnectionType

@Stable
class CheckBoxItem(
    val name: String,
    val type: ConnectionType,
    val isChild: Boolean,
    checked: Boolean = true,
    visible: Boolean = false
) {
    /**
     * Delegates
     */
    private val checkedDelegate = mutableStateOf(value = checked)
    private val isVisibleDelegate = mutableStateOf(value = visible)

    var checked: Boolean
        get() = checkedDelegate.value
        set(value) { checkedDelegate.value = value }

    var isVisible: Boolean
        get() = isVisibleDelegate.value
        set(value) { isVisibleDelegate.value = value }
}
