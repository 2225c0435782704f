package com.zalrobex.weplansdk

interface EventLogger {
    fun logMessage(message: String)
    /**
     * Logs the event with no extra properties by passing an empty configuration block.
     */
    fun logEvent(event: SdkEvent2, forceSend: Boolean = false) {
        logEvent(event, forceSend) {}
    }
    fun logEvent(event: SdkEvent2, forceSend: Boolean = false, propertyConfiguration: PropertyWriter.() -> Unit)
    fun addListener(listener: () -> Unit)
    fun addConfigurator(configurator: (PropertyWriter) -> Unit)
    fun removeListener(listener: () -> Unit)
    fun removeConfigurator(configurator: (PropertyWriter) -> Unit)
    fun flush()
}
