/*
 * Receives SDK events of one category, named by type, with optional value and extra data.
 */
package com.zalrobex.sdk.core.gateway

interface SdkEventListener<T> {
    val type: SdkEvent

    fun onNewEvent(event: T, value: Int? = null, extra: Any? = null)
}
