package com.zalrobex.weplansdk

/**
 * The device registry's notification-status source from Android Q on: NotificationStatusMonitor
 * (the registry builds it under this name, nothing else builds it).
 */
internal typealias NotificationStatusDetector = NotificationStatusMonitor
