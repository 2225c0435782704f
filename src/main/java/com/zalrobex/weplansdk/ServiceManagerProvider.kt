/*
 * Supplies one cached ChannelManager per process. On Oreo and later it is a
 * NotificationChannelManager backed by SdkServicePreferences. Before Oreo it is a no-op manager
 * that returns fixed answers. getProvider builds the manager on its first call and returns the
 * same instance after that.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.service.SdkService

object ServiceManagerProvider {

    private var cached: ChannelManager? = null

    private fun createProvider(context: Context): ChannelManager {
        return if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            // The caller's context is passed on as given, not converted to the application
            // context.
            NotificationChannelManager(context, SdkServicePreferences(context))
        } else {
            NoOpServiceManager
        }
    }

    fun getProvider(context: Context): ChannelManager {
        return cached ?: run {
            createProvider(context).apply {
                cached = this
            }
        }
    }

    /**
     * Returns fixed answers: not connected, roaming, no channel, unsupported, level UNKNOWN and a
     * constant channel id string. Listener and channel changes are ignored.
     */
    object NoOpServiceManager: ChannelManager {
        override fun getChannelId(): String = "init_me_now"
        override fun isConnected(): Boolean = false
        override fun isRoaming(): Boolean = true
        override fun getChannel(): QualityLevel = QualityLevel.UNKNOWN
        override fun isSupported(): Boolean = false
        override fun hasChannel(): Boolean = false

        override fun setServiceListener(sdkService: SdkService) {
            //no-op
        }

        override fun createChannel(importance: QualityLevel) {
            //no-op
        }

        override fun recreateChannel(importance: QualityLevel) {
            //no-op
        }

        override fun deleteChannel() {
            //no-op
        }

        override fun setChannel(importance: QualityLevel) {
            //no-op
        }

    }

}
