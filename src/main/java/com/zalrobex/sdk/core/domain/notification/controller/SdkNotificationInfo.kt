package com.zalrobex.sdk.core.domain.notification.controller

import com.zalrobex.sdk.core.R

/**
 * Icon, title and body of a notification kind the host customises (Custom, CoverageCustom).
 */
interface SdkNotificationInfo {
    val iconResourceId: Int
    val title: String
    val body: String

    /**
     * No info given: the SDK's own icon with empty texts.
     */
    object Empty : SdkNotificationInfo {
        override val iconResourceId: Int = R.drawable.sdk_notification_white_logo
        override val title: String = ""
        override val body: String = ""
    }

    companion object {
        val default: SdkNotificationInfo = Empty
    }
}
