/*
 * Keeps an ordered list of callbacks for one notification kind and calls each of them, in the
 * order they were added, when a subclass runs notifyListeners. Every instance reports the same
 * fixed notification id.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

abstract class NotificationSourceBase(private val kind: SdkNotificationKind): SdkNotification {
    override val notificationId = 27071987
    override val notificationKind = kind

    private val listeners = arrayListOf<SdkNotificationCallback>()
    /**
     * A listener that is already in the list is not added again, so it is called once per
     * notifyListeners.
     */
    override fun addListener(listener: SdkNotificationCallback) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun notifyListeners() {
        listeners.forEach {
            it.onNotification()
        }
    }

    override fun removeListener(listener: SdkNotificationCallback) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }


}
