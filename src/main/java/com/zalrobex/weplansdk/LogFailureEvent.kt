/*
 * Writes false for both Success and Available into an analytics event. The class holds no state,
 * so one shared instance serves every failure log.
 */
package com.zalrobex.weplansdk

internal class LogFailureEvent : (PropertyWriter) -> Unit {
    companion object {
        val instance = LogFailureEvent()
    }

    override fun invoke(writer: PropertyWriter) {
        fillEvent(writer)
    }

    private fun fillEvent(writer: PropertyWriter) {
        with(writer) {
            putBoolean(AnalyticsKey.Success, false)
            putBoolean(AnalyticsKey.Available, false)
        }
    }
}
