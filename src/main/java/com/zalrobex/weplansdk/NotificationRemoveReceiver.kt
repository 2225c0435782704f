/*
 * Receives the notification-remove broadcast and, when the context reports that the service
 * notification should be shown, has the SDK controller delete its channel.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalrobex.sdk.core.extension.shouldShowServiceNotification
import com.zalrobex.utils.logger.Logger

internal class NotificationRemoveReceiver: BroadcastReceiver() {

    companion object IntentFactory {
        fun actionName(context: Context) =
            context.packageName + ".com.zalrobex.sdk.notification.remove"

        /**
         * The action given to the constructor is replaced by actionName, so the intent carries the
         * action prefixed with the package name, which is the form this receiver's action takes.
         */
        fun createRemoveIntent(context: Context): Intent = Intent("com.zalrobex.sdk.notification.remove").also {
            it.action = actionName(context)
        }

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && context.shouldShowServiceNotification()) {
            context.getSdkController().deleteChannel()
            Logger.info("Removing notification!!!!!!!")
        }
    }
}
