package com.zalrobex.weplansdk

/**
 * The kinds of provider SdkProviderRegistry hands out; each kind is asked for by its class.
 */
sealed class ProviderType {
    object VideoAnalysis : ProviderType()
}
