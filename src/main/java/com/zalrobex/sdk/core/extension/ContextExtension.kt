/*
 * Answers Context-level questions for the SDK: whether notification-listener or usage-stats access
 * is required, granted or available, which PendingIntent flag to use, how to register a broadcast
 * receiver, and which feature paths are open. Most checks combine the running OS release, read
 * through OSVersionUtils, with the app's target SDK from applicationInfo, so one app can answer
 * differently on different devices. It also reaches the shared SdkController2 through
 * ServiceManagerSingleton and exposes it as an SdkCommunicator.
 */
package com.zalrobex.sdk.core.extension

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.provider.Settings
import com.zalrobex.sdk.core.gateway.SdkCommunicator
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.permissions.model.UsageStatsPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.PermissionChecker
import com.zalrobex.weplansdk.SdkController2

/**
 * Uses the same version window as the notification-listener check, so both are required or not
 * required together.
 */
internal fun Context.isUsageStatsPermissionRequired(): Boolean {
    return isNotificationPermissionRequired()
}

internal fun Context.isNotificationPermissionRequired(): Boolean {
    // True only when the target SDK is 26 or higher and the device runs Oreo or later but earlier
    // than Pie; on a Pie device this is false whatever the target.
    return targetSdk >= Build.VERSION_CODES.O // Check target SDK
            && OSVersionUtils.isGreaterOrEqualThanOreo() // Check minimum SDK version
            && !OSVersionUtils.isGreaterOrEqualThanPie() // Not required from Pie onwards
}

internal fun Context.isUsageStatsPermissionGranted(): Boolean {
    return UsageStatsPermission(this).isGranted()
}

internal fun Context.isNotificationPermissionGranted(): Boolean {
    val packageName = this.packageName
    // The secure setting holds all enabled notification listeners as one string; a null value
    // means none are enabled and gives false.
    val notificationListeners = Settings.Secure.getString(this.contentResolver, "enabled_notification_listeners")
    val activated = notificationListeners != null && notificationListeners.contains(packageName)
    Logger.Log.debug("isNotificationListenerActivated? %s", activated)
    return activated
}

internal val Context.sdkCommunicator: SdkCommunicator
    get() = getServiceManager()

internal fun Context.getPendingIntentFlag(): Int =
    if (OSVersionUtils.isGreaterOrEqualThanS())
        PendingIntent.FLAG_IMMUTABLE
    else
        PendingIntent.FLAG_UPDATE_CURRENT

fun Context.getServiceManager(): SdkController2 = ServiceManagerSingleton.get(context = this)

fun Context.isPermissionAvailable(): PermissionAvailability = PermissionAvailability(context = this)

val Context.targetSdk: Int get() = this.applicationInfo.targetSdkVersion

internal fun Context.isNotificationPermissionAvailable(): Boolean {
    return areNotificationsEnabled()
}

private fun Context.areNotificationsEnabled(): Boolean {
    val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    return notificationManager.areNotificationsEnabled()
}


@SuppressLint("UnspecifiedRegisterReceiverFlag")
internal fun Context.registerSafeReceiver(
    receiver: BroadcastReceiver?,
    filter: IntentFilter
): Intent? {
    // For Android 14 (SDK 34) and above, specify a receiver behavior for any apps that target
    // SDK 34 or above
    return if (OSVersionUtils.isGreaterOrEqualThanU() && targetSdk >= 34) {
        registerReceiver(
            receiver,
            filter,
            Context.RECEIVER_NOT_EXPORTED
        )
    } else {
        registerReceiver(receiver, filter)
    }
}

internal fun Context.shouldShowServiceNotification(): Boolean {
    return OSVersionUtils.isGreaterOrEqualThanOreo() && targetSdk >= Build.VERSION_CODES.O
}

internal fun Context.areAppKpisEnabled(): Boolean {
    // Before Pie app KPIs are enabled without any check; from Pie onwards they depend on the
    // usage-stats permission.
    return !OSVersionUtils.isGreaterOrEqualThanPie() || PermissionChecker.isGranted(this, SdkPermission.USAGE_STATS)
}

internal fun Context.canUseNewDataAcquisitionController(): Boolean {
    // Needs both Marshmallow or later and a granted usage-stats permission.
    return OSVersionUtils.isGreaterOrEqualThanMarshmallow()
        && hasUsageStatsPermission()
}

internal fun Context.hasUsageStatsPermission(): Boolean {
    return PermissionChecker.isGranted(this, SdkPermission.USAGE_STATS)
}
