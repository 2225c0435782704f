package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo

/**
 * A notification kind built by the SDK from the icon, title and body the host gives.
 */
interface InfoNotificationKind {
    val sdkNotificationInfo: SdkNotificationInfo
}
