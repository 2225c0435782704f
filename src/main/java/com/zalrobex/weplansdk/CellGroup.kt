/*
 * Describes a labelled group of cells that can be switched off and can hold further groups;
 * isValid accepts every instance.
 */
package com.zalrobex.weplansdk

interface CellGroup {
    val identifier: String
    val label: String
    val isEnabled: Boolean
    val cells: List<Any>
    val children: List<CellGroup>

    private fun hasCells(): Boolean {
        return identifier.isNotEmpty() && cells.isNotEmpty()
    }

    fun isValid(): Boolean {
        return true
    }
}
