package com.zalrobex.weplansdk

/**
 * Kinds of component SdkProviderRegistry hands out; callers name one by its class.
 */
sealed class ProviderType {
    object VideoAnalysis : ProviderType()
}
