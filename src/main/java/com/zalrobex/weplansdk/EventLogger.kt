/*
 * Contract for logging messages and events, with listeners, default and user property
 * configurators, and flushing.
 */
package com.zalrobex.weplansdk

interface EventLogger {
    fun logMessage(message: String)
    /**
     * Forwards with an empty configurator, so events need no extra properties.
     */
    fun logEvent(event: SdkEvent3, forceSend: Boolean = false) {
        logEvent(event, forceSend) {}
    }
    fun logEvent(event: SdkEvent3, forceSend: Boolean = false, propertyConfiguration: PropertyWriter.() -> Unit)
    fun addListener(listener: () -> Unit)
    fun setDefaultParams(configurator: PropertyWriter.() -> Unit)
    fun removeListener(listener: () -> Unit)
    fun setUserProperties(configurator: EventLogger2.() -> Unit)
    fun flush()
}
