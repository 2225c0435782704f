/*
 * Listener for events of type T; its name defaults to null.
 */
package com.zalrobex.weplansdk

interface NamedEventListener<T> {

    fun getName(): String? {
        return null
    }

    fun onNewEvent(event: T)

}
