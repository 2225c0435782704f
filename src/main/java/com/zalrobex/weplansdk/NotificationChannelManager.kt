/*
 * Manages the notification channel behind the SDK's foreground service. When
 * isNotificationsEnabled is true it works on NotificationManager channels whose ids come from a
 * persisted counter; otherwise each call is handed to the context manager. recreateChannel deletes
 * the channel and moves to a new id, while setChannel deletes and recreates under the same id,
 * both through applyChannel and then createChannel. The cached channel id is the shared state,
 * guarded by synchronized methods.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.extension.getTargetSdk
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.service.SdkService
import com.zalrobex.utils.logger.Logger

class NotificationChannelManager(
    private val context: Context,
    private val notificationSettingsRepository: RoamingState
): ChannelManager, RoamingState by notificationSettingsRepository {

    private val notificationManagerLazy = lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    private val counterRepositoryLazy = lazy {
        PreferenceDataSourceProvider.createDataSource(context)
    }

    private val notificationManager: NotificationManager by notificationManagerLazy
    private val counterRepository by counterRepositoryLazy

    private var patchApplied = false
    /**
     * Read during construction, so the counter data source declared above must already exist. A
     * zero counter gives the bare DEFAULT_CHANNEL id; any other value leaves the cache empty so
     * getChannelId builds a suffixed id.
     */
    private var cachedChannelId: String? = if (getChannelIdCounter() == 0L) {
        DEFAULT_CHANNEL
    } else {
        null
    }

    /**
     * Clears the cache before bumping the stored counter, so the next getChannelId builds the new
     * id; for example, counter 0 becomes 1 and the id goes from init_me_now to init_me_now_1.
     */
    private fun incrementChannelIdCounter() {
        cachedChannelId = null
        val currentId = getChannelIdCounter()
        counterRepository.saveLongPreference(CHANNEL_ID_KEY, currentId + 1)
    }

    private fun hasPostNotificationRestriction(): Boolean {

        // True only on Android 13 or later when the post-notifications permission is missing and
        // the host targets API 33 or higher; all three must hold.
        val canHideByOS = OSVersionUtils.isGreaterOrEqualThanT()
            && !context.isPermissionAvailable().ofPostingShowNotifications()
            && context.getTargetSdk() >= Build.VERSION_CODES.TIRAMISU

        return canHideByOS
    }

    /**
     * Reports the current channel's importance as a QualityLevel, or UNKNOWN when no channel with
     * the current id exists.
     */
    override fun getChannel(): QualityLevel {
        val channel = notificationManager.getNotificationChannel(getChannelId())
        return channel?.importance?.let { QualityLevel.fromCode(it) } ?: QualityLevel.UNKNOWN
    }

    @Synchronized
    override fun createChannel(importance: QualityLevel) {
        if (!isNotificationsEnabled()) {
            return
        }

        val channelId = getChannelId()
        // An existing channel is left untouched, so the importance argument only takes effect when
        // a channel is first created under this id.
        if (!hasChannel(channelId)) {
            val channelName = "General"
            val newChannel = NotificationChannel(channelId, channelName, importance.getCode())
            newChannel.setShowBadge(false)

            Logger.tag("Notification").info("Creating Channel  [$channelId] with importance $importance")
            notificationManager.createNotificationChannel(newChannel)
            notificationManager.getNotificationChannel(channelId)?.let { channel ->
                Logger.tag("Notification").info("Channel  [$channelId] created with importance: ${channel.importance.let { QualityLevel.fromCode(it) }}")
            }
        } else {
            Logger.tag("Notification").info("Channel  [$channelId] already created")
        }

    }

    override fun setServiceListener(sdkService: SdkService) {
        if (isNotificationsEnabled()) {
            when {
                // Android 10 and later use the location foreground-service type, Oreo to Pie use
                // the two-argument call, and below Oreo this branch starts nothing.
                OSVersionUtils.isGreaterOrEqualThanQ() -> {
                    val notification = buildForegroundNotification()
                    sdkService.startForeground(
                        SERVICE_NOTIFICATION_ID,
                        notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                    )
                }
                OSVersionUtils.isGreaterOrEqualThanOreo() -> {
                    sdkService.startForeground(SERVICE_NOTIFICATION_ID, buildForegroundNotification())
                }
            }

        } else {
            val contextManager = context.getContextManager()
            contextManager.setServiceListener(sdkService)
        }
    }

    /**
     * Deletes the channel and advances the counter, so the channel is recreated under a fresh id
     * with the requested importance.
     */
    @Synchronized
    override fun recreateChannel(importance: QualityLevel) {
        if (isNotificationsEnabled()) {
            applyChannel(importance, true)
        } else {
            val contextManager = context.getContextManager()
            contextManager.refresh()
        }
    }

    /**
     * Cancels the foreground notification by its id; the channel itself stays registered.
     */
    override fun deleteChannel() {
        if (isNotificationsEnabled()) {
            notificationManager.cancel(SERVICE_NOTIFICATION_ID)
        } else {
            val contextManager = context.getContextManager()
            contextManager.hide()
        }
    }

    override fun hasChannel(): Boolean = hasChannel(getChannelId())

    private fun hasChannel(channelId: String): Boolean {
        return notificationManager.getNotificationChannel(channelId) != null
    }

    @Synchronized
    override fun getChannelId(): String {
        return if (isNotificationsEnabled()) {
            // The id is built from the counter once and cached until incrementChannelIdCounter
            // clears it. In the disabled case the context manager's channel name is returned and
            // nothing is cached.
            cachedChannelId ?: "${DEFAULT_CHANNEL}_${getChannelIdCounter()}".also { cachedChannelId = it }
        } else {
            context.getContextManager().channelName
        }
    }

    @Synchronized
    private fun applyChannel(importance: QualityLevel, increment: Boolean) {
        // On Android 12 or later, or with notifications off, nothing is deleted or created, and
        // createChannel is not reached either.
        if (OSVersionUtils.isGreaterOrEqualThanS() || !isNotificationsEnabled()) {
            Logger.tag(NOTIFICATION_LOG_TAG).info("Channel couldn't be recreated")
            return
        }
        try {
            Thread.sleep(25)
            val previousChannelId = getChannelId()
            val channelCreated = notificationManager.getNotificationChannel(previousChannelId) != null
            Logger.tag(NOTIFICATION_LOG_TAG).info("ChannelCreated [$previousChannelId]: $channelCreated")

            notificationManager.deleteNotificationChannel(previousChannelId)

            val channelDestroyed = notificationManager.getNotificationChannel(previousChannelId) == null
            Logger.tag(NOTIFICATION_LOG_TAG).info("ChannelDestroyed [$previousChannelId]: $channelDestroyed")
            // Only recreateChannel passes true; setChannel recreates under the same id.
            if (increment) {
                incrementChannelIdCounter()
            }
        } catch (e: SecurityException) {
            Logger.tag(NOTIFICATION_LOG_TAG).error(e, "Patch working")
            patchApplied = true
        } catch (e: Exception) {
            Logger.tag(NOTIFICATION_LOG_TAG).error(e, "Error recreating notification Channel")
        }
        createChannel(importance)
    }

    @Synchronized
    override fun setChannel(importance: QualityLevel) {
        if (isNotificationsEnabled()) {
            applyChannel(importance, false)
        } else {
            val contextManager = context.getContextManager()
            contextManager.refresh()
        }
    }

    /**
     * Builds a minimum-priority, secret-visibility service notification on the current channel;
     * tapping it sends the NotificationRemoveReceiver broadcast.
     */
    private fun buildForegroundNotification(): Notification {
        val channelId = getChannelId()
        return Notification.Builder(context, channelId)
            .setStyle(
                Notification.InboxStyle()
                    .setSummaryText(SUMMARY_TEXT)
            )
            .setSmallIcon(R.drawable.sdk_notification_white_logo)
            .setChannelId(channelId)
            .setVisibility(Notification.VISIBILITY_SECRET)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setPriority(Notification.PRIORITY_MIN)
            .setChannelId(channelId)
            .setContentIntent(
                PendingIntent.getBroadcast(
                    context,
                    INTENT_REQUEST_CODE,
                    NotificationRemoveReceiver.createRemoveIntent(context),
                    context.getPendingIntentFlag()
                )
            )
            .build()
    }

    private fun getChannelIdCounter(): Long {
        return counterRepository.getLongPreference(CHANNEL_ID_KEY, 0)
    }

    /**
     * Every branch here that chooses between NotificationManager and the context manager depends
     * on this check.
     */
    private fun isNotificationsEnabled(): Boolean {
        return SdkLauncher.initAndCheckSecurityPatch(context)
    }

    companion object {

        private const val NOTIFICATION_LOG_TAG = "Notification"
        private const val DEFAULT_CHANNEL = "init_me_now"
        /**
         * Shared by startForeground and cancel so both refer to the same notification.
         */
        private const val SERVICE_NOTIFICATION_ID = 27071987
        private const val CHANNEL_ID_KEY = "CurrentChannelIdCounter"
        private const val SUMMARY_TEXT = "is running in background"
        private const val INTENT_REQUEST_CODE = 1987
    }

    /**
     * True when the OS restriction applies or notifications are enabled. Otherwise it is true only
     * when the context manager's config is not None and it is not already enabled; for example, a
     * None config gives false.
     */
    override fun isSupported(): Boolean {
        val canHideByOS = hasPostNotificationRestriction()
        Logger.tag("SdkService").info("Can be hidden by OS: $canHideByOS")

        if (canHideByOS) {
            return true
        }

        val canDisplayNotification = if (isNotificationsEnabled()) {
            true
        } else {
            context.getContextManager().let {
                if (it.config == ConnectionType4.None || it.isEnabled()) {
                    false
                } else {
                    true
                }
            }
        }

        Logger.tag("SdkService").info("Second validation for legacy mode: $canDisplayNotification")
        return canDisplayNotification
    }

}
