package com.zalrobex.weplansdk

/**
 * State of the SDK's notification: the importance of its channel and whether the app may post
 * notifications.
 */
interface NotificationStatus {
    val channelImportance: QualityLevel

    fun isPermissionGranted(): Boolean

    /**
     * The level the channel is recreated with.
     */
    fun getChannel(): QualityLevel = channelImportance

    /**
     * Visible when the channel's importance is above NONE (NONE means blocked; UNKNOWN and
     * UNSPECIFIED are below it).
     */
    fun isVisible(): Boolean = channelImportance.getCode() > QualityLevel.NONE.getCode()

    /**
     * No status could be read: unknown importance, no permission.
     */
    object Unavailable : NotificationStatus {
        override val channelImportance: QualityLevel = QualityLevel.UNKNOWN
        override fun isPermissionGranted(): Boolean = false
    }
}
