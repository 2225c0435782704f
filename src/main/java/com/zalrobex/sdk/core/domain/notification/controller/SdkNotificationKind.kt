/*
 * Maps notification type codes to sealed notification kinds, each holding the NotificationType it
 * stands for. Most kinds are singletons; CoverageCustom and Custom carry title, body and icon data
 * through SdkNotificationInfo, and CustomForeground wraps a Notification and id from the host app.
 * The companion get functions turn a code or type into a kind and fall back to Background when the
 * data a kind needs is missing. Custom can also build its own foreground-service notification on
 * the coverage_analytics channel, whose tap action opens that channel's settings.
 */
package com.zalrobex.sdk.core.domain.notification.controller

import android.app.Notification
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.provider.Settings
import androidx.annotation.Keep
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.CustomNotificationKind
import com.zalrobex.weplansdk.InfoNotificationKind
import com.zalrobex.weplansdk.ConnectionType4 as NotificationType
import com.zalrobex.weplansdk.SdkLauncher

@Keep
sealed class SdkNotificationKind private constructor(
    internal val type: NotificationType,
) {
    object None : SdkNotificationKind(NotificationType.None)

    object Start : SdkNotificationKind(NotificationType.Start)
    object Background : SdkNotificationKind(NotificationType.Background)
    object CoverageDefault : SdkNotificationKind(NotificationType.CoverageDefault)
    object CoverageInfo : SdkNotificationKind(NotificationType.CoverageInfo)
    object AdvancedCoverage : SdkNotificationKind(NotificationType.CoverageAdvanced)
    class CoverageCustom(
        private val title: String,
        private val body: String
    ) : SdkNotificationKind(NotificationType.CoverageCustom),
        InfoNotificationKind {
        /**
         * The icon comes from the default info, while the title and body are read from the
         * constructor values on each access.
         */
        override val sdkNotificationInfo = object : SdkNotificationInfo {
            override val iconResourceId: Int
                get() = SdkNotificationInfo.default.iconResourceId
            override val title: String
                get() = this@CoverageCustom.title
            override val body: String
                get() = this@CoverageCustom.body
        }
    }
    object Throughput : SdkNotificationKind(NotificationType.Throughput)

    class CustomForeground(
        override val notificationId: Int,
        private val notification: Notification
    ): SdkNotificationKind(NotificationType.CustomForeground),
        CustomNotificationKind
    {
        fun getAppHostNotification(): Notification {
            return notification
        }
    }
    class Custom(
        private val context: Context,
        override val sdkNotificationInfo: SdkNotificationInfo
    ) : SdkNotificationKind(NotificationType.Custom),
        CustomNotificationKind,
        InfoNotificationKind {


        /**
         * The id is fixed, so every Custom instance reports the same notification id whatever info
         * it carries.
         */
        override val notificationId: Int
            get() = 27071987

        /**
         * Wraps the separate values in an anonymous SdkNotificationInfo, so callers need not build
         * one.
         */
        constructor(context: Context, resourceId: Int, title: String, body: String) : this(
            context,
            object : SdkNotificationInfo {
                override val iconResourceId = resourceId
                override val title = title
                override val body = body
            }
        )

        private fun buildSettingsPendingIntent(): PendingIntent? {
            // Targets the system settings screen for this package's coverage_analytics channel,
            // which is the same channel the notification below is posted on.
            val intent = Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, "coverage_analytics")

            // TaskStackBuilder adds the target's parent stack and returns a PendingIntent with
            // request code 0 and flags from getPendingIntentFlag.
            return TaskStackBuilder.create(context)
                .run {
                    addNextIntentWithParentStack(intent)
                    getPendingIntent(0, context.getPendingIntentFlag())
                }
        }

        fun getAppHostNotification(): Notification {
            // Falls back to the default icon when the configured resource can't be loaded
            val icon: Icon = try {
                Icon.createWithResource(context, sdkNotificationInfo.iconResourceId)
                    ?: Icon.createWithResource(context, SdkNotificationInfo.default.iconResourceId)
            } catch (e: Exception){
                Icon.createWithResource(context, SdkNotificationInfo.default.iconResourceId)
            }

            // The channel id is given both to the builder and through setChannelId. The summary
            // text shows the title and the expanded title shows the body. Secret visibility keeps
            // the notification off the lock screen, and it is posted at minimum priority.
            val builder = Notification.Builder(context, "coverage_analytics")
                .setStyle(Notification.InboxStyle()
                    .setSummaryText(sdkNotificationInfo.title)
                    .setBigContentTitle(sdkNotificationInfo.body)
                ).setSmallIcon(icon)
                .setChannelId("coverage_analytics")
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setPriority(Notification.PRIORITY_MIN)
                .setChannelId("coverage_analytics")

            buildSettingsPendingIntent()?.let { pendingIntent ->
                builder.setContentIntent(pendingIntent)
            }

            // Immediate foreground-service display is requested only when OSVersionUtils reports T
            // or later; on older versions the notification is built without it.
            if(OSVersionUtils.isGreaterOrEqualThanT()) {
                builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
            }

            return builder.build()
        }
    }

    companion object {
        internal fun get(
            context: Context,
            code: Int,
            notification: Notification? = null,
            notificationId: Int = -1,
            info: SdkNotificationInfo? = null
        ): SdkNotificationKind {
            // Converts the raw code with NotificationType.fromCode and delegates to the typed
            // overload. For example, a Custom code with null info still yields Background.
            return get(context, NotificationType.fromCode(code), notification, notificationId, info)
        }

        internal fun get(
            context: Context,
            sdkNotificationType: NotificationType,
            notification: Notification? = null,
            notificationId: Int = -1,
            info: SdkNotificationInfo? = null
        ): SdkNotificationKind {
            return when (sdkNotificationType) {
                NotificationType.None -> None
                NotificationType.Start -> Start
                NotificationType.Background -> Background
                NotificationType.CoverageDefault -> CoverageDefault
                NotificationType.CoverageInfo -> CoverageInfo
                NotificationType.CoverageAdvanced -> AdvancedCoverage
                // A custom coverage kind needs info for its title and body; without it, the result
                // falls back to Background.
                NotificationType.CoverageCustom -> info?.let { CoverageCustom(it.title, it.body) }
                    ?: Background

                NotificationType.Custom -> info?.let { Custom(context, it) }
                    ?: Background

                // This kind needs a host Notification. When one is given and
                // SdkLauncher.initAndCheckSecurityPatch returns true, the result is Background.
                // Otherwise the notification is wrapped with notificationId, which is -1 when not
                // passed.
                NotificationType.CustomForeground -> {
                    notification?.let {
                        if (SdkLauncher.initAndCheckSecurityPatch(context)) {
                            Background
                        } else {
                            CustomForeground(notificationId, it)
                        }
                    } ?: Background
                }

                NotificationType.Throughput -> Throughput
            }
        }
    }
}
