/*
 * Extends ConnectionSnapshot with one method that returns a hint string.
 */
package com.zalrobex.weplansdk

interface HintProvider : ConnectionSnapshot {

    fun getHint() : String
}
