/*
 * Keeps the SDK running inside an Android service by choosing a work mode: a hidden foreground
 * service, a visible notification, JobScheduler sampling, or a plain hidden service. It can also
 * stop and kill the process when none of these is allowed. onCreate and safeStart attach to the
 * notification controller, and attaching can call updateRunMode. updateRunMode applies the chosen
 * mode, logs the SdkInit analytics event, and runs any follow-up step. Notification status events
 * re-enter that path: on Android 13 and later through updateRunMode, and on older versions through
 * channel replication. Host apps talk to the service through a Messenger, and the shared
 * useJobScheduler flag turns later start calls into no-ops once sampling has taken over.
 */
package com.zalrobex.sdk.core.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.zalrobex.sdk.core.broadcast.receiver.HostReceiver
import com.zalrobex.sdk.core.domain.controller.sampling.SdkSamplingController
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.extension.registerSafeReceiver
import com.zalrobex.sdk.core.extension.shouldShowServiceNotification
import com.zalrobex.sdk.core.gateway.SdkAction
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AnalyticsKey
import com.zalrobex.weplansdk.AppProcessMonitor
import com.zalrobex.weplansdk.getContextManager
import com.zalrobex.weplansdk.CrashReporter
import com.zalrobex.weplansdk.CredentialsValidator
import com.zalrobex.weplansdk.InitPolicyStorage
import com.zalrobex.weplansdk.LifecycleController
import com.zalrobex.weplansdk.NamedEventListener
import com.zalrobex.weplansdk.NotificationRemoveReceiver
import com.zalrobex.weplansdk.NotificationStatus
import com.zalrobex.weplansdk.AppMemoryState
import com.zalrobex.weplansdk.QualityLevel
import com.zalrobex.weplansdk.RegistrationField
import com.zalrobex.weplansdk.SdkActionHandler
import com.zalrobex.weplansdk.SdkEvent3
import com.zalrobex.weplansdk.SdkException
import com.zalrobex.weplansdk.SdkLauncher
import com.zalrobex.weplansdk.SdkSyncManager
import com.zalrobex.weplansdk.SdkWorkMode
import com.zalrobex.weplansdk.StatsController
import com.zalrobex.weplansdk.getSdkController
import com.zalrobex.weplansdk.getStorage
import com.zalrobex.weplansdk.lifecycleController
import com.zalrobex.weplansdk.repositoryProvider
import com.zalrobex.weplansdk.sendMessageSafely
import java.util.concurrent.CountDownLatch

abstract class SdkService : Service() {

    /**
     * Lets a client in the same process reach the service instance directly, as well as the
     * Messenger binder used for action messages.
     */
    interface BoundService {
        fun getService(): SdkService
        fun getBinder(): IBinder
    }

    /**
     * onBind returns this, so a local client can cast the binder to BoundService; getBinder hands
     * back the Messenger's IBinder for message-based calls.
     */
    class SdkBinder(private val sdkService: SdkService, private val messenger: IBinder) : Binder(), BoundService {
        override fun getService() = sdkService
        override fun getBinder(): IBinder = messenger
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructs the service, because the messenger field is created during construction.
     */
    class SdkMessageHandler(
        private val context: Context,
        private val isInitialized: () -> Boolean,
        private val responseMessengerUpdater: (Messenger) -> Unit
    ) : Handler() {

        /**
         * Created lazily, so the action handler is only built when the first non-Init action
         * arrives after the SDK has started.
         */
        private val responseSender by lazy {
            SdkActionHandler(context)
        }

        /**
         * Init messages only record the reply Messenger, and every other code is routed to
         * sendResponse. In both cases an empty message with the same what is echoed to replyTo as
         * an acknowledgement, even when sendResponse dropped the action.
         */
        override fun handleMessage(msg: Message) {
            Logger.Log.info("Getting message ${SdkAction.get(msg.what).name}")
            if (msg.what == SdkAction.Init.code) {
                msg.replyTo?.let {
                    responseMessengerUpdater(it)
                }
            } else {
                sendResponse(SdkAction.get(msg.what), msg.arg1, msg.arg2)
            }
            msg.replyTo?.let {
                val response = Message.obtain(null, msg.what)
                it.sendMessageSafely(response)
            }
        }

        /**
         * Actions that arrive before the lifecycle controller has started are dropped, not queued.
         * A DeadObjectException raised while sending is logged and swallowed.
         */
        private fun sendResponse(action: SdkAction, arg1: Int, arg2: Int) {
            if (isInitialized()) {
                try {
                    responseSender.performAction(action, arg1, arg2)
                } catch (ignore: DeadObjectException) {
                    Logger.Log.info("Error trying to send response to host app")
                }
            }
        }

    }

    companion object {
        fun createIntent(context: Context, clazz: Class<*>): Intent {
            return Intent(context, clazz)
        }
    }

    /**
     * Read only on the kill path, to attach the client id to the error sent to the host; a missing
     * credential gives an empty id.
     */
    private val settingsProvider: CredentialsValidator by lazy {
        applicationContext.repositoryProvider().getCredentialsValidator()
    }

    /**
     * A custom foreground notification or a pre-Lollipop device always gives false. Otherwise any
     * one of these is enough, checked in order: background location permission, the allow-all
     * location policy, or anonymous local mode.
     */
    private fun canRunWithoutNotification(): Boolean {
        val notificationKind = this.getContextManager().getNotificationKind()
        if (notificationKind is SdkNotificationKind.CustomForeground) {
            return false
        }

        if (OSVersionUtils.isGreaterOrEqualThanLollipop().not()) {
            return false
        }

        val availableBGPermission = baseContext.isPermissionAvailable().ofBackgroundLocation()
        Logger.Log.info("BackgroundLocation available: $availableBGPermission")
        if (availableBGPermission) {
            return true
        }

        // Policy indicates to get location even if app is in background
        val allowAllLocationPolicy = InitPolicyStorage(baseContext).isLocationPolicyAllowAll()
        Logger.Log.info("Location policy allow all: $allowAllLocationPolicy")
        if (allowAllLocationPolicy) {
            return true
        }

        // apply only logs the flag and returns it unchanged.
        return SdkPartnerProfile.isAnonymousLocalModeEnabled().apply {
            Logger.Log.info("Anonymous mode enabled: $this")
        }
    }

    /**
     * First tries to keep the hidden foreground service. Next it tries a visible notification,
     * which needs a required notification and foreground-service process importance. Otherwise it
     * falls back to JobScheduler sampling, or kills the process. Each branch that survives ends in
     * runAfterInitAnalytics, so its follow-up step runs on the background thread after the
     * analytics check.
     */
    fun updateRunMode() {
        val andThen: () -> Unit
        if (canKeepServiceRunning()) {
            updateWorkMode(SdkWorkMode.ForegroundServiceHidden)
            Logger.Log.info("Continue through Service in legacy mode. NotificationKind: ${applicationContext.getContextManager().getNotificationKind().javaClass.simpleName} ,processImportance: ${AppProcessMonitor.getMemoryState().name}")
            andThen = {}
        } else {
            Logger.Log.info("Cant continue using Service through legacy mode")
            val isNotificationEnabledInDevice = SdkLauncher.isForegroundNotificationRequired(applicationContext)
            if (isNotificationEnabledInDevice && isForegroundServiceImportance()) {
                updateWorkMode(SdkWorkMode.ForegroundServiceVisible)
                Logger.Log.info("Continue service usage through notification")
                andThen = {}
            } else {
                Logger.Log.info("Notification not available or not foreground service. NotificationKind: ${applicationContext.getContextManager().getNotificationKind().javaClass.simpleName} ,processImportance: ${AppProcessMonitor.getMemoryState().name}")
                val canRun = canRunWithoutNotification()
                if (canRun.not()) {
                    Logger.Log.info("Killing Service")
                    val clientId = settingsProvider.getCredentials()?.getClientId().orEmpty()
                    // The error depends on the device. When a foreground notification is required,
                    // the failure is reported as missing background location; otherwise it is
                    // reported as a missing notification requirement.
                    val exception = if (SdkLauncher.isForegroundNotificationRequired(applicationContext)) {
                        SdkException.BackgroundLocationPermissionException
                    } else {
                        SdkException.MissingNotificationRequirementException
                    }
                    HostReceiver.sendError(applicationContext, clientId, exception)
                    // The process is killed right after stopSelf, and the return skips the
                    // analytics step.
                    stopSelf()
                    android.os.Process.killProcess(android.os.Process.myPid())
                    return
                }
                Logger.Log.info("Use JobScheduler sampling instead of Service")
                // Set before anything else in this branch, so safeStart and startSdkInit do
                // nothing for the rest of this instance's life.
                useJobScheduler = true
                SdkSamplingController.start(baseContext)
                // Removes the foreground notification before its channel is deleted.
                stopForeground(true)
                Logger.Log.info("Foreground Stopped")
                notificationController.deleteChannel()
                updateWorkMode(SdkWorkMode.JobScheduler)
                // stopSelf is deferred into the follow-up, so it runs only after the SdkInit
                // analytics check has finished.
                andThen = {
                    stopSelf()
                    Logger.Log.info("Service Stopped")
                }
            }
        }
        runAfterInitAnalytics(andThen)
    }

    /**
     * Anonymous mode on Android 10 and later needs both notification support and background
     * location. Otherwise, Android 13 and later only checks notification support. Android 12
     * additionally requires background location to be absent, so a non-anonymous app on API 31
     * that holds background location gets false. Older versions only check notification support.
     */
    private fun canKeepServiceRunning(): Boolean {
        return if (SdkPartnerProfile.isAnonymousLocalModeEnabled()
            && OSVersionUtils.isGreaterOrEqualThanQ()) {
            if (notificationController.isSupported().not()) return false

            // Anonymous mode can't keep running without background location
            val hasBackgroundLocationPermission = baseContext.isPermissionAvailable().ofBackgroundLocation()
            if (hasBackgroundLocationPermission.not()) return false

            true
        } else {
            if (OSVersionUtils.isGreaterOrEqualThanT()) {
                return notificationController.isSupported()
            }

            if (OSVersionUtils.isGreaterOrEqualThanS()) {
                // If has background location, can't use (not allowed)
                if (notificationController.isSupported().not()) return false
                val hasBackgroundLocationPermission = baseContext.isPermissionAvailable().ofBackgroundLocation()
                if (hasBackgroundLocationPermission) return false

                true
            } else {
                notificationController.isSupported()
            }
        }
    }

    /**
     * Only ever set from false to true, in updateRunMode.
     */
    private var useJobScheduler = false
    /**
     * Holds the Messenger from the latest Init message and is cleared in onDestroy.
     */
    private var responseMessenger: Messenger? = null
    /**
     * Set only after attaching succeeds, so a failed attach leaves it false and a later call tries
     * again.
     */
    private var attached = false

    private val actionReceiver by lazy { NotificationRemoveReceiver() }
    private val notificationController by lazy { applicationContext.getSdkController() }
    /**
     * Source of NotificationStatus events. The listener is attached in initSdkSynchronously and
     * removed in onDestroy.
     */
    private val sdkController by lazy { getStorage().getNotificationStatusDetector() }

    /**
     * On Android 13 and later, a granted notification permission re-evaluates the run mode; on
     * earlier versions the status drives channel replication.
     */
    private val notificationListener by lazy {
        object : NamedEventListener<NotificationStatus> {
            override fun onNewEvent(event: NotificationStatus) {
                Logger.Log.info("Notification Status updated: $event")
                if (OSVersionUtils.isGreaterOrEqualThanT()) {
                    handleNotificationPermission(event)
                } else {
                    replicateNotificationChannel(event)
                }
            }
        }
    }

    /**
     * With the defaults, a successful attach also sets the channel at NONE and calls
     * updateRunMode. When the service notification should not be shown, the mode goes straight to
     * ServiceHidden and attached is left untouched.
     */
    private fun attachToNotification(
        context: Context,
        showInitNotification: Boolean = true,
        localQualityLevel: QualityLevel = QualityLevel.NONE
    ) {
        if (context.shouldShowServiceNotification()) {
            if (attached.not()) {
                try {
                    Logger.Log.info("Attach to notification")
                    notificationController.setServiceListener(this)
                    attachForegroundIfNeeded()
                    attached = true
                    if (showInitNotification) {
                        notificationController.setChannel(localQualityLevel)
                        updateRunMode()
                    }
                } catch (activityNotFoundException: Exception) {
                    StatsController.notifyHostApp("Error attaching to notification", activityNotFoundException)
                }
            }
        } else {
            updateWorkMode(SdkWorkMode.ServiceHidden)
        }
    }

    /**
     * Only a granted permission triggers a change; a denied status leaves the current mode in
     * place.
     */
    private fun handleNotificationPermission(notificationStatus: NotificationStatus){
        if (notificationStatus.isPermissionGranted()){
            Logger.Log.info("NOTIFICATION PERMISSION IS GRANTED. CHECK IF SERVICE SHOULD STOP!!!!!!!!!!!!!!!!!!!!!!")
            updateRunMode()
        }
    }

    /**
     * On Android 11 and later, attaching is needed only when the process is not yet at
     * foreground-service importance but the app is in the foreground. Below Android 11 it is
     * always needed.
     */
    private fun requiresNotificationAttach(): Boolean {
        return if (OSVersionUtils.isGreaterOrEqualThanR()) {
            isForegroundServiceImportance().not() && isProcessForegroundAllowed()
        } else {
            true
        }
    }

    /**
     * Rate-limits the SdkInit event to once per 12 hours. A stored value of 0, meaning never
     * logged, plus 12 hours is long past, so the event is logged and the time saved. A value saved
     * 3 hours ago is skipped. onFinished runs in both cases, on the background thread.
     */
    private fun runAfterInitAnalytics(onFinished: () -> Unit) {
        doAsync {
            val localRepository = repositoryProvider().getPreferenceStore()
            val lastSdkInitAnalyticsTimestamp = localRepository.getLongPreference("lastSdkInitAnalyticsTimestamp", 0)

            if (WeplanDate(lastSdkInitAnalyticsTimestamp).plusHours(12).isBeforeNow()) {
                Logger.Log.info("Logging SdkInit analytic event")
                repositoryProvider().getEventLogger().logEvent(SdkEvent3.SdkInit, true)
                localRepository.saveLongPreference("lastSdkInitAnalyticsTimestamp", WeplanDateUtils.nowMillis())
            } else {
                Logger.Log.info("Not logging SdkInit analytic event")
            }

            onFinished()
        }
    }

    /**
     * The order is attach, then block until the status listener and receiver are registered, then
     * start the lifecycle. It returns at once after JobScheduler mode has been chosen.
     */
    fun safeStart(context: Context) {
        if (useJobScheduler) {
            return
        }
        Logger.Log.info("Safe Service Start")

        attachToNotification(context)

        initSdkSynchronously()

        startSdkInit()
    }

    /**
     * The analytics defaults and user property change synchronously. The sync manager reset runs
     * on a background thread, and only after it finishes is the host told about the new mode, on
     * the UI thread.
     */
    private fun updateWorkMode(sdkWorkMode: SdkWorkMode) {
        val eventLogger = repositoryProvider().getEventLogger()
        eventLogger.setDefaultParams {
            putString(AnalyticsKey.SdkWorkMode, sdkWorkMode.description)
        }
        eventLogger.setUserProperties {
            log(RegistrationField.SdkWorkMode, sdkWorkMode.description)
        }

        SdkWorkMode.update(sdkWorkMode)

        doAsync {
            repositoryProvider().syncManager.reset()
            uiThread {
                HostReceiver.postWorkMode(
                    this@SdkService,
                    sdkWorkMode
                )
            }
        }
    }

    /**
     * From now on every crash report message goes to this host Messenger; a later Init replaces
     * both the field and the handler.
     */
    private fun bindResponseMessenger(responseMessenger: Messenger) {
        this.responseMessenger = responseMessenger
        CrashReporter.setMessageHandler {
            val response = it
            responseMessenger.sendMessageSafely(response)
        }
    }

    /**
     * Acts only when the notification is visible. If the controller is connected and no channel
     * exists, the channel is recreated with the status's quality and attached without setting up
     * the initial channel. If a channel exists, it is recreated at NONE and attached with the full
     * setup. If the controller is not connected, only an existing channel is recreated.
     */
    private fun replicateNotificationChannel(notificationStatus: NotificationStatus) {
        if (notificationStatus.isVisible()) {
            Logger.Log.info("Detected that service notification is visible")
            val serviceNotificationChannelExists = notificationController.hasChannel()
            if (notificationController.isConnected()) {
                Logger.Log.info("Replicating channel")
                val qualityLevel = if (serviceNotificationChannelExists.not()) {
                    notificationStatus.getChannel()
                } else {
                    QualityLevel.NONE
                }
                notificationController.recreateChannel(qualityLevel)
                attachToNotification(this, serviceNotificationChannelExists, qualityLevel)
            } else {
                if (serviceNotificationChannelExists) {
                    Logger.Log.info("Recreating channel")
                    notificationController.recreateChannel(QualityLevel.NONE)
                } else {
                    Logger.Log.info("Not doing anything")
                }
            }
        }
    }

    private fun isProcessForegroundAllowed(): Boolean = AppProcessMonitor.isInForeground(baseContext)

    /**
     * The listener is set here only when requiresNotificationAttach allows it, depending on
     * Android version and process state.
     */
    private fun attachForegroundIfNeeded() {
        if (requiresNotificationAttach()) {
            Logger.Log.info("Init Foreground")
            notificationController.setServiceListener(this)
        }
    }

    private fun registerSafeActionReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(NotificationRemoveReceiver.actionName(applicationContext))
        registerSafeReceiver(actionReceiver, intentFilter)
    }

    /**
     * A latch of one makes the caller wait until the background block has registered the listener
     * and receiver, so startSdkInit always runs after both exist.
     */
    private fun initSdkSynchronously() {
        val latch = CountDownLatch(1)

        doAsync {
            sdkController.attachListener(notificationListener)
            registerSafeActionReceiver()
            latch.countDown()
        }

        latch.await()
    }

    /**
     * Also read by the message handler's isInitialized, which decides whether incoming actions are
     * performed.
     */
    private val sdkInitializer: LifecycleController by lazy {
        applicationContext.lifecycleController()
    }

    private fun isForegroundServiceImportance() = AppProcessMonitor.getMemoryState() == AppMemoryState.ForegroundService

    /**
     * Skipped when the lifecycle has already started or JobScheduler mode is active. On start, the
     * channel is recreated at NONE when the service notification is shown. On stop, the service is
     * stopped and the process killed.
     */
    private fun startSdkInit() {
        Logger.Log.info("OnStart ${SdkSyncManager::class.java.simpleName}")
        if (!sdkInitializer.isStarted() && !useJobScheduler) {
            Logger.Log.info("Starting ${SdkSyncManager::class.java.simpleName}")
            sdkInitializer.start(
                onStart = {
                    if (shouldShowServiceNotification()) notificationController.recreateChannel(QualityLevel.NONE)
                },
                onStop = { initError ->
                    stopSelf()
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
            )
        } else {
            Logger.Log.info("Sdk already init -> JS: $useJobScheduler")
        }
    }

    /**
     * Created with the service instance, so both callbacks read this service's live state.
     */
    private val messenger = Messenger(SdkMessageHandler(this,
        isInitialized = { sdkInitializer.isStarted() },
        responseMessengerUpdater = {
            bindResponseMessenger(it)
        }))

    override fun onBind(intent: Intent): IBinder {
        return SdkBinder(
            this,
            messenger.binder
        )
    }

    /**
     * Attaching here with the defaults can already run updateRunMode, so the process may be killed
     * or switched to JobScheduler before any start command arrives.
     */
    override fun onCreate() {
        super.onCreate()
        Logger.Log.info("OnCreate")
        CrashReporter.register(this)
        attachToNotification(this)
    }

    /**
     * The lifecycle is stopped only if it started. The unregister call is wrapped because the
     * receiver is registered only through safeStart, so a service started only by onStartCommand
     * never registered it.
     */
    override fun onDestroy() {
        Logger.Log.info("onDestroy " + this.javaClass.simpleName + " ")
        sdkController.removeListener(notificationListener)
        if (sdkInitializer.isStarted()) {
            sdkInitializer.stop()
        }
        responseMessenger = null
        try {
            unregisterReceiver(actionReceiver)
        } catch (exception: Exception) {
            Logger.Log.error(exception, "Error trying to unregister notification receiver")
        }
        super.onDestroy()
    }

    /**
     * Starts only the lifecycle, without registering the status listener or receiver. START_STICKY
     * asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.Log.info("ON START COMMAND")
        intent?.action
        startSdkInit()

        return START_STICKY
    }
}
