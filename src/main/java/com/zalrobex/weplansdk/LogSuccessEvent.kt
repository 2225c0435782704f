/*
 * Writes Success as true into an analytics event. Available is set from the wrapped response's
 * hasWifiProviderInfo, so a successful call can still report no provider data.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.server.datasource.api.response.EchoResponse

internal class LogSuccessEvent(private val response: EchoResponse) : (PropertyWriter) -> Unit {
    override fun invoke(writer: PropertyWriter) {
        fillEvent(writer)
    }

    private fun fillEvent(writer: PropertyWriter) {
        writer.putBoolean(AnalyticsKey.Success, true)
        writer.putBoolean(AnalyticsKey.Available, response.hasWifiProviderInfo())
    }
}
