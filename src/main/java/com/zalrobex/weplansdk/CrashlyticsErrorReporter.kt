/*
 * Forwards SDK errors to Firebase Crashlytics and tags each report with subscription details as
 * custom keys. The init block fetches the Crashlytics instance once. If its class is missing, the
 * reporter stays disabled and every method returns without effect. setKeySet hands a
 * CrashReportKeyWriter to the caller's block. onError takes the same path to write the
 * subscription keys before it records the exception.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsErrorReporter: ErrorHandler {

    /**
     * Assigned only when enabled becomes true, and every use sits behind the enabled check, since
     * reading an unassigned lateinit property throws.
     */
    private lateinit var crashlytics : FirebaseCrashlytics
    private var enabled: Boolean

    init {
        // Only ClassNotFoundException is caught here; any other failure from getInstance
        // propagates out of the constructor.
        enabled = try {
            crashlytics = FirebaseCrashlytics.getInstance()
            true
        } catch (e: ClassNotFoundException) {
            Logger.Log.warning("Firebase Crashlytics class not found")
            false
        }
    }

    override fun onError(exception: Throwable, sdkSubscription: SimSubscription2) {
        if (enabled) {
            // Keys are written before recordException so that this report carries the subscription
            // that failed.
            setKeySet {
                setSubscription(sdkSubscription)
            }
            crashlytics.recordException(exception)
        }
    }

    override fun setKeySet(block: EventTracker.() -> Unit) {
        if(!enabled) return
        val writer = CrashReportKeyWriter(crashlytics)
        block.invoke(writer)
    }

    /**
     * Each setter writes fixed key names, and writing a key again replaces its earlier value, so
     * the latest call wins.
     */
    class CrashReportKeyWriter(private val crashlytics: FirebaseCrashlytics): EventTracker {

        override fun setAccount(sdkAccount: WeplanAccount) {
            crashlytics.setCustomKey("weplan_account", sdkAccount.weplanAccountId)
        }

        override fun setSubscription(sdkSubscription: SimSubscription2) {
            crashlytics.setCustomKey("wa", sdkSubscription.weplanAccountId)
            crashlytics.setCustomKey("rlp", sdkSubscription.relationLinePlanId)
            crashlytics.setCustomKey("data_subscription", sdkSubscription.isDataSubscription())
            // The esim key is written only when the subscription has a value; a null esim leaves
            // that key untouched.
            sdkSubscription.esim?.let {
                crashlytics.setCustomKey("esim", it)
            }
            crashlytics.setCustomKey("creation_date", sdkSubscription.creationDate.millis)
            crashlytics.setCustomKey("mcc", sdkSubscription.mcc)
            crashlytics.setCustomKey("mnc", sdkSubscription.mnc)
            crashlytics.setCustomKey("slot", sdkSubscription.slotIndex)
            crashlytics.setCustomKey("cell_coverage", sdkSubscription.cellCoverage.value)
            crashlytics.setCustomKey("network_coverage", sdkSubscription.networkCoverage.value)
            crashlytics.setCustomKey("sdkWorkMode", SdkWorkMode.getCurrent().description)
        }

        override fun setSdkVersionCode(versionCode: Int) {
            crashlytics.setCustomKey("sdk_version_code", versionCode)
        }

        override fun setSdkVersionName(sdkVersionName: String) {
            crashlytics.setCustomKey("sdk_version_name", sdkVersionName)
        }

        override fun setHostAppName(appName: String) {
            crashlytics.setCustomKey("host_app_name", appName)
        }

        override fun setHostAppPackage(appPackage: String) {
            crashlytics.setCustomKey("host_app_package", appPackage)
        }

    }

}
