package com.zalrobex.weplansdk

/**
 * Provides SDK relevant information
 */
interface SdkInfoProvider {
    val appName: String?
    val clientId: String
    val sdkVersion: Int
    val sdkVersionName: String
    val packageName: String?

    /**
     * Install times and the install id are nullable Longs.
     */
    val firstInstallTime: Long?
    val lastUpdateTime: Long?
    val secret: String?
    val token: String?
    val installId: Long?
}
