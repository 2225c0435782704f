/*
 * Chooses the SdkNotification implementation for a given SdkNotificationKind. Fixed kinds are
 * matched by equality and get builders that need only the context. CoverageCustom, Custom and
 * CustomForeground are matched by type, and the kind instance itself is passed to their builder.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

object NotificationFactory {

    fun create(context: Context, notificationKind: SdkNotificationKind): SdkNotification {
        // None and Start both use ServiceNotificationBuilder and differ only in the kind passed to
        // it. A kind that matches no branch throws NoWhenBranchMatchedException.
        return when {
            (notificationKind == SdkNotificationKind.None) -> ServiceNotificationBuilder(context, SdkNotificationKind.None)
            (notificationKind == SdkNotificationKind.Start) -> ServiceNotificationBuilder(context, SdkNotificationKind.Start)
            (notificationKind == SdkNotificationKind.AdvancedCoverage) -> AdvancedCoverageNotification(context)
            (notificationKind == SdkNotificationKind.CoverageDefault) -> CoverageDefaultNotification(context)
            (notificationKind == SdkNotificationKind.CoverageInfo) -> CoverageNotification(context)
            (notificationKind == SdkNotificationKind.Background) -> ChannelNotificationBuilder(context)
            (notificationKind == SdkNotificationKind.Throughput) -> ThroughputNotification(context)
            (notificationKind is SdkNotificationKind.CoverageCustom) -> CoverageCustomNotification(context, notificationKind)
            (notificationKind is SdkNotificationKind.Custom) -> CustomNotification(notificationKind)
            (notificationKind is SdkNotificationKind.CustomForeground) -> CustomForegroundNotification(notificationKind)
            else -> { throw NoWhenBranchMatchedException() }
        }
    }

}
