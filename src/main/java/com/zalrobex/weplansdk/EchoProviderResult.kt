/*
 * Adapts an EchoResponse into a WifiProviderInfo that is also a SyncResult. Provider fields pass
 * through unchanged, and the result always reports success.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.server.datasource.api.response.EchoResponse

internal class EchoProviderResult(private val response: EchoResponse) : WifiProviderInfo, SyncResult {

    override val wifiProviderAsn: String
        get() = response.wifiProviderAsn

    override val wifiProviderName: String
        get() = response.wifiProviderName

    override fun supportsIpV6(): Boolean = response.supportsIpV6()

    override fun isSuccessful(): Boolean = true
}
