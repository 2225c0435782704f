/*
 * Forwards crash reports from the SDK's crash manager to Firebase Crashlytics. The listener is
 * attached when the wrapper is built, and only outside the SDK's own process. Each report is
 * tagged with custom keys before its exception is recorded.
 */
package com.zalrobex.speedtest.sdk

import android.content.Context
import com.zalrobex.sdk.core.SdkCrashManager
import com.zalrobex.sdk.core.SdkCrashReport
import com.zalrobex.weplansdk.WeplanSdk
import com.google.firebase.crashlytics.FirebaseCrashlytics

class SdkCrashManagerWrapper(context: Context) {

    /**
     * The process check runs first, so in the SDK process no listener is attached and its crashes
     * never reach Crashlytics.
     */
    init {
        // Avoid reporting crashes fired from the sdk process
        if(!WeplanSdk.isSdkProcess(context)) {

            // Attach callback to receive crash reports from SdkCrashManager
            SdkCrashManager.addCrashReportListener { sdkCrashReport ->
                logToCrashlytics(sdkCrashReport)
            }
        }
    }

    private fun logToCrashlytics(report: SdkCrashReport) {
        FirebaseCrashlytics.getInstance().apply {
            // Account keys are written only when extraData is non-null and valid. Otherwise the
            // exception is sent with just the two version keys.
            report.extraData?.let {
                if(it.isValid) {
                    setCustomKey("optIn", it.isValid)
                    setCustomKey("wa", it.weplanAccountId)
                    setCustomKey("rlp", it.relationLinePlanId)
                }
            }

            setCustomKey("sdkVersion", 387)
            setCustomKey("sdkVersionName", "4.11.2")
            // The keys are set before recordException so that they go out with this report.
            recordException(report.exception)
        }
    }
}
