/*
 * Derives a parent checkbox state from its child items and pushes a parent click down to those
 * children.
 */
package com.zalrobex.speedtest.common.util

import androidx.compose.ui.state.ToggleableState
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.speedtest.data.data.CheckBoxItem

/**
 * Children are items of the same type marked isChild: all checked gives On, some gives
 * Indeterminate, none gives Off.
 */
fun getParentState(list: List<CheckBoxItem>, currentType: ConnectionType): ToggleableState {
    val state = ToggleableState.Off
    val childList = mutableListOf<CheckBoxItem>()
    list.forEach {
        if (it.type == currentType && it.isChild) {
            childList.add(it)
        }
    }

    if (childList.isNotEmpty()) {
        if (childList.all { it.checked }) return ToggleableState.On
        if (childList.any { it.checked }) return ToggleableState.Indeterminate
        return state
    }

    // A type with no children reports On.
    return ToggleableState.On
}

/**
 * The state passed in is the parent's current state: clicking when On unchecks every child, and
 * Off or Indeterminate checks them all.
 */
fun onParentCheckClick(list: List<CheckBoxItem>, item: CheckBoxItem, state: ToggleableState) {
    val children = mutableListOf<CheckBoxItem>()

    list.forEach {
        if (it.type == item.type && it.isChild) {
            children.add(it)
        }
    }

    children.forEach { box ->
        box.checked = when (state) {
            ToggleableState.On -> false
            else -> true
        }
    }
}
