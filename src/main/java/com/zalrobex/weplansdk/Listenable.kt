/*
 * A Source to which no-argument callbacks can be added and later removed as listeners.
 */
package com.zalrobex.weplansdk

interface Listenable : Source {

    fun addListener(callback: () -> Unit)

    fun removeListener(callback: () -> Unit)
}
