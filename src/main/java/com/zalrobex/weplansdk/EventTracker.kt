package com.zalrobex.weplansdk

/**
 * Writes the crash report keys: the account, the subscription, the SDK version and the host app.
 */
interface EventTracker {

    fun setSdkVersionName(sdkVersionName: String)

    fun setHostAppName(appName: String)

    fun setHostAppPackage(appPackage: String)

    fun setSubscription(sdkSubscription: SimSubscription2)

    fun setSdkVersionCode(versionCode: Int)

    fun setAccount(sdkAccount: WeplanAccount)
}
