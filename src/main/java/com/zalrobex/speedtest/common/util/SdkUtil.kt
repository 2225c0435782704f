/*
 * Controls the Weplan SDK's lifecycle: writing client credentials into its auth repository,
 * enabling it with a callback that logs the init outcome to analytics, disabling it, and checking
 * whether the running process is the SDK's own. enableWeplanSdk only ever starts the SDK; stopping
 * it takes disableWeplanSdk.
 */
package com.zalrobex.speedtest.common.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.weplansdk.WeplanSdk
import com.zalrobex.weplansdk.WeplanSdkCallback
import com.zalrobex.weplansdk.init.WeplanSdkException

fun setSdkCredentials() {
    val repo = SdkResourcesController.repositoryProvider
    val client = "YOUR_CLIENT_ID"
    val secret = "YOUR_CLIENT_SECRET"

    // Overwrites the credentials held by the auth repository that comes from the resources
    // controller's repository provider.
    repo.authRepository.updateClientCredentials(client, secret)
}

fun Context.enableWeplanSdk(
    analyticsRepository: FirebaseAnalyticsRepository,
    enable: Boolean,
) {
    // With enable set to false the function returns without touching the SDK.
    if (enable) {
        WeplanSdk.withContext(this)
            .withClientId("YOUR_CLIENT_ID")
            .withClientSecret("YOUR_CLIENT_SECRET")
            .allowingAndroidOreo()
            .showingNotification(SdkNotificationKind.Background)
            .listening(object : WeplanSdkCallback {
                override fun onSdkInit() {
                    analyticsRepository.logSdkInit(true, "OK")
                }

                override fun onSdkError(error: WeplanSdkException) {
                    // The raw SDK error code goes through SdkException.get, so a code outside 0 to
                    // 13 is logged as "Unknown".
                    analyticsRepository.logSdkInit(false, SdkException.get(error.code).readableName)
                }
            }).enable()
    }
}

fun Context.disableWeplanSdk() {
    WeplanSdk.disable(this)
}

// True when the current process is the SDK's own process
fun Context.isSdkDataProcess(): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Finds the entry whose pid matches this process and compares its name with the
    // weplansdk_process string resource, case-sensitively; a null process list or no matching
    // entry gives false.
    return activityManager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName?.equals(getString(R.string.weplansdk_process), false) ?: false
}
