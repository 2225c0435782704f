package com.zalrobex.weplansdk

/**
 * A notification kind whose notification the host supplies, shown under its own id.
 */
interface CustomNotificationKind {
    val notificationId: Int
}
