package com.zalrobex.weplansdk

/**
 * The kind of SDK build, sent with the analytics user properties and default parameters. This build
 * bundles the extended SDK (its host API starts from ExtendedSdkProvider).
 */
enum class SdkType(val value: String) {
    Core("Core"), Extended("Extended");

    companion object {
        fun get(): SdkType = Extended
    }
}
