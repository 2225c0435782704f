/*
 * Extends CellGroup validity to also require a non-empty name and a non-empty cell list.
 */
package com.zalrobex.weplansdk

internal interface Validable : CellGroup {

    val title: String
    val name: String

    override fun isValid(): Boolean =
        super.isValid() && name.isNotEmpty() && cells.isNotEmpty()
}
