/*
 * Receives command broadcasts sent by its own companion helpers and dispatches each one by the
 * integer "sdkType" extra to enable, disable, notification, work-mode or snapshot handling. The
 * companion functions build an intent whose action is scoped by the host package, restrict it to
 * that package, and send it. onReceive then does its work inside doAsync, so lookups run off the
 * main thread, and hops back with uiThread where results are applied. Enable and disable carry the
 * sender's client id, and the receiver acts on them only when it equals the current credentials'
 * non-empty id. Notification kinds are serialized into extras on the send side and rebuilt by
 * buildNotificationKind on receipt.
 */
package com.zalrobex.sdk.core.broadcast.receiver

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process
import com.zalrobex.sdk.core.domain.controller.sampling.SdkSamplingController
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.extension.getServiceManager
import com.zalrobex.sdk.core.extension.getTargetSdk
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.service.StartSdkJobService
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AnalyticsKey
import com.zalrobex.weplansdk.AnalyticsLogger
import com.zalrobex.weplansdk.ConnectionType4
import com.zalrobex.weplansdk.ContextStringStore
import com.zalrobex.weplansdk.InfoNotificationKind
import com.zalrobex.weplansdk.RegistrationField
import com.zalrobex.weplansdk.SdkInitializer2
import com.zalrobex.weplansdk.InfoProviderHolder
import com.zalrobex.weplansdk.SdkWorkMode
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.getContextManager
import java.util.concurrent.Future

class SdkReceiver : BroadcastReceiver() {

    /**
     * Maps the integer "sdkType" extra to a command. Code 3 has no entry, so it, like any unlisted
     * or missing code, resolves to Unknown, which onReceive ignores.
     */
    enum class SdkCommand(val code: Int) {
        Unknown(-1),
        Disable(0),
        Enable(1),
        SdkSnapshot(2),
        SetNotificationKind(4),
        UpdateNotification(5),
        SdkWorkMode(6);

        companion object {
            fun fromCode(code: Int): SdkCommand = values().firstOrNull { it.code == code } ?: Unknown
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        doAsync {
            try {
                Logger.info("OnSdkReceive")

                // A null context or intent ends the task silently; because this runs inside
                // doAsync, the return only leaves the lambda.
                if (context == null || intent == null) return@doAsync

                // Enable and Disable go through runAsyncHandle, which checks the client id before
                // acting; the other commands carry no client id and are applied directly.
                when(intent.getSdkType()) {
                    SdkCommand.Disable,
                    SdkCommand.Enable -> runAsyncHandle(context, intent)
                    SdkCommand.SetNotificationKind -> context.applyNotificationKind(intent)
                    // Posts the value from SdkWorkMode.getCurrent(); the intent carries nothing
                    // for this command.
                    SdkCommand.SdkWorkMode -> HostReceiver.postWorkMode(context = context, workMode = SdkWorkMode.getCurrent())
                    SdkCommand.UpdateNotification -> context.showCustomForeground(intent)
                    SdkCommand.SdkSnapshot -> context.registerManualHost()
                    SdkCommand.Unknown -> { }
                }
            } catch (e: Exception) {
                Logger.error(e, "Error in SdkReceiver")
            }
        }
    }

    /**
     * Reads the stored snapshot string, writes the same value back, and reports it to analytics
     * with origin "Manual Host".
     */
    private fun Context.registerManualHost() {
        val sdkSnapshot = ContextStringStore.INSTANCE.getString(this)
        ContextStringStore.INSTANCE.setString(this, sdkSnapshot)
        AnalyticsLogger.INSTANCE.onSnapshotReport(
            origin = "Manual Host",
            sdkSnapshotReport = sdkSnapshot
        )
    }

    private fun Intent.getSdkType(): SdkCommand =
        SdkCommand.fromCode(this.getIntExtra("sdkType", SdkCommand.Unknown.code))

    /**
     * A missing client id becomes an empty string, which never passes the check in runAsyncHandle
     * because that check also requires a non-empty current id.
     */
    private fun Intent.getClientId(): String =
        this.getStringExtra("sdkClientId") ?: ""

    /**
     * Only CustomForeground reads a Parcelable Notification under "notificationInfo"; every other
     * type yields null. For the Custom types the same key holds a JSON string, which
     * getNotificationInfo reads instead.
     */
    private fun Intent.getNotification(connectionType: ConnectionType4) =
        when(connectionType) {
            ConnectionType4.None,
            ConnectionType4.Background,
            ConnectionType4.CoverageDefault,
            ConnectionType4.CoverageInfo,
            ConnectionType4.CoverageAdvanced,
            ConnectionType4.Custom,
            ConnectionType4.CoverageCustom,
            ConnectionType4.Throughput -> null

            ConnectionType4.Start -> null
            ConnectionType4.CustomForeground -> getParcelableExtra<Notification>("notificationInfo").also {
                Logger.info("Notification == null -> ${it == null}")
            }
        }

    /**
     * For Custom and CoverageCustom, the "notificationInfo" extra is parsed from JSON into
     * SdkNotificationInfo; a missing extra, or a null parse result, falls back to
     * SdkNotificationInfo.Empty. All other types give null.
     */
    private fun Intent.getNotificationInfo(connectionType: ConnectionType4) =
        when(connectionType) {
            ConnectionType4.None,
            ConnectionType4.Background,
            ConnectionType4.CoverageDefault,
            ConnectionType4.CoverageInfo,
            ConnectionType4.CoverageAdvanced,
            ConnectionType4.Throughput,
            ConnectionType4.Start,
            ConnectionType4.CustomForeground -> null

            ConnectionType4.Custom,
            ConnectionType4.CoverageCustom -> this.getStringExtra("notificationInfo")?.let {
                SerializerFactory.createSerializer(SdkNotificationInfo::class.java).parseObject(it)
            } ?: SdkNotificationInfo.Empty
        }

    private fun buildNotificationKind(intent: Intent, context: Context): SdkNotificationKind {
        // A missing "notificationType" defaults to Background. For example, an intent carrying
        // only sdkType 4 builds a Background kind with a null notification, null info and the
        // default notification id.
        val connectionType = ConnectionType4.fromCode(intent.getIntExtra("notificationType", ConnectionType4.Background.code))
        return SdkNotificationKind.get(
            context = context,
            code = connectionType.code,
            notification = intent.getNotification(connectionType),
            notificationId = intent.getIntExtra("notificationId", 27071987),
            info = intent.getNotificationInfo(connectionType)
        )
    }

    private fun Context.applyNotificationKind(intent: Intent) {
        this.getContextManager().setNotificationKind(buildNotificationKind(intent, this))
    }

    private fun Context.showCustomForeground(intent: Intent) {
        // Reads the notification as if the type were CustomForeground, whatever notificationType
        // the intent holds; if the extra is absent, nothing is shown.
        intent.getNotification(ConnectionType4.CustomForeground)?.let { notification ->
            this.getContextManager().showNotification(notification)
        }
    }

    /**
     * The credential lookup runs on the background thread, while the comparison and the enable or
     * disable action run on the UI thread. For example, sent "abc" with current "abc" is applied,
     * but a current id of "" is ignored even when the sent id is also "".
     */
    private fun runAsyncHandle(context: Context, intent: Intent): Future<*> {
        return doAsync {
            Logger.info("Handle Sdk Init Status")

            val currentClientId = InfoProviderHolder.getProvider(context)
                .getCredentialsValidator()
                .getCredentials()
                ?.getClientId().orEmpty()

            Logger.info("ClientId: $currentClientId")

            uiThread {
                // Only commands addressed to this client id are applied
                if ((intent.getClientId() == currentClientId) && currentClientId.isNotEmpty()) {
                    when (intent.getSdkType()) {
                        SdkCommand.Enable -> {
                            enableSdk(context)
                        }
                        SdkCommand.Disable -> {
                            shutdownSdk(context)
                        }
                        else -> {
                            // Ignore
                        }
                    }
                }
            }
        }
    }

    /**
     * The service manager calls must stay before killProcess, since nothing after it runs once the
     * current process ends.
     */
    private fun shutdownSdk(context: Context) {
        Logger.tag("BrokenSdk").info("Order to disable sdk received. Proceeding to shutting down immediately")

        // DataServiceManager's restart() stops the service and its start() unbinds it.
        context.applicationContext.getServiceManager().restart()
        context.applicationContext.getServiceManager().start()

        Process.killProcess(Process.myPid())
    }

    private fun enableSdk(context: Context) {

        Logger.tag("BrokenSdk").info("Order to enable sdk when possible")

        // There are three paths. On U or later, with target 34 and background location but no
        // foreground-service location, sampling starts directly and the JobScheduler work mode is
        // recorded. Otherwise, Lollipop or later schedules the restart job, and older versions
        // start SdkInitializer2 directly.
        if (context.canStartWithJs()) {
            Logger.info("Starting Sdk through JS")
            SdkSamplingController.start(context)
            context.handleEnableDisable(workMode = SdkWorkMode.JobScheduler)
        } else if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            StartSdkJobService.scheduleRestart(context)
        } else {
            SdkInitializer2(context).start()
        }
    }

    /**
     * Records the work mode in the analytics default params and user properties and updates
     * SdkWorkMode before the sync starts, so anything logged during the sync already carries the
     * new mode.
     */
    private fun Context.handleEnableDisable(workMode: SdkWorkMode) {
        val repository = InfoProviderHolder.getProvider(this)
        val eventLogger = repository.getEventLogger()
        eventLogger.setDefaultParams {
            putString(AnalyticsKey.SdkWorkMode, workMode.description)
        }
        eventLogger.setUserProperties {
            log(RegistrationField.SdkWorkMode, workMode.description)
        }
        SdkWorkMode.update(workMode)

        // sync() runs off the main thread, and postWorkMode is only sent to the host after it
        // returns.
        doAsync {
            InfoProviderHolder.getProvider(this@handleEnableDisable).getSync().sync()
            uiThread {
                HostReceiver.postWorkMode(context = this@handleEnableDisable, workMode = workMode)
            }
        }
    }

    // Targets API 34+ on Android U without foreground service location but with background location
    private fun Context.canStartWithJs(): Boolean {
        return OSVersionUtils.isGreaterOrEqualThanU() &&
            this.getTargetSdk() >= 34 &&
            !this.isPermissionAvailable().ofForegroundServiceLocation() &&
            this.isPermissionAvailable().ofBackgroundLocation()
    }

    companion object {
        /**
         * Action is scoped by the host package name, e.g.
         * "com.example.app.zalrobex.weplansdk.sdkReceiver".
         */
        private fun buildIntent(context: Context) =
            Intent(context, SdkReceiver::class.java)
                .setAction(
                    "${context.applicationInfo.packageName}.zalrobex.weplansdk.sdkReceiver"
                )

        /**
         * Enable is sent with the current client id, so the receiver's equality check passes
         * unless that id is empty or the credentials change between send and receipt.
         */
        fun initSdk(context: Context) {
            Logger.info("Initializing SDK")

            doAsync {
                val clientId = InfoProviderHolder.getProvider(context)
                    .getCredentialsValidator()
                    .getCredentials()
                    ?.getClientId().orEmpty()

                uiThread {
                    val intent = buildIntent(context)
                        .setPackage(context.packageName)
                        .putExtra("sdkType", SdkCommand.Enable.code)
                        .putExtra("sdkClientId", clientId)
                    context.sendBroadcast(intent)
                }
            }
        }

        /**
         * No client id is attached; the receiver answers by posting the current work mode to the
         * host.
         */
        fun setWorkMode(
            context: Context,
        ) {
            val intent = buildIntent(context)
                .setPackage(context.packageName)
                .putExtra("sdkType", SdkCommand.SdkWorkMode.code)
            context.sendBroadcast(intent)
        }

        /**
         * Applies the kind locally at once, then broadcasts it so the receiver rebuilds and
         * applies it again from the extras. CustomForeground sends its id and a Parcelable
         * notification, InfoNotificationKind sends its info as JSON, and other kinds send only the
         * type code.
         */
        fun setNotificationKind2(
            context: Context,
            kind: SdkNotificationKind
        ) {
            context.getContextManager().setNotificationKind(kind)
            val intent = buildIntent(context)
                .setPackage(context.packageName)
                .putExtra("sdkType", SdkCommand.SetNotificationKind.code)
                .putExtra("notificationType", kind.type.code)
            if (kind is SdkNotificationKind.CustomForeground) {
                intent
                    .putExtra("notificationId", kind.notificationId)
                    .putExtra("notificationInfo", kind.getAppHostNotification())
            } else if (kind is InfoNotificationKind) {
                intent
                    .putExtra("notificationInfo", SerializerFactory.createSerializer(SdkNotificationInfo::class.java).toJson(kind.sdkNotificationInfo))
            }
            context.sendBroadcast(intent)
        }

        /**
         * After a failed init the restart job is scheduled, so the SDK is tried again later.
         */
        fun onSdkInitError(context: Context) {
            StartSdkJobService.scheduleRestart(context)
        }

        /**
         * Mirrors initSdk with the Disable code; on a matching client id, the receiver runs
         * shutdownSdk, which ends the process.
         */
        fun disableSdk(context: Context) {
            doAsync {
                val clientId = InfoProviderHolder.getProvider(context)
                    .getCredentialsValidator()
                    .getCredentials()
                    ?.getClientId().orEmpty()

                uiThread {
                    val intent = buildIntent(context)
                        .setPackage(context.packageName)
                        .putExtra("sdkType", SdkCommand.Disable.code)
                        .putExtra("sdkClientId", clientId)
                        context.sendBroadcast(intent)
                }
            }
        }
    }
}
