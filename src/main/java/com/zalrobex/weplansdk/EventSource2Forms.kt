package com.zalrobex.weplansdk

/**
 * Emits the event to the source's listeners, as dispatchEvent does (the call form a source uses
 * on itself, e.g. DeviceSimSyncManager).
 */
internal fun <T> EventSource2<T>.onNewEvent(event: T) = dispatchEvent(event)
