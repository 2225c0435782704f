/*
 * Drives the SDK's start-up life cycle. A staged builder collects a client id and secret, and
 * SdkSetup.initialize validates them against a credentials validator. It then walks a fixed series
 * of checks: foreground-service location, OS level, network country, and location permission with
 * background conditions. It either starts the SDK process or reports the first check that fails.
 * The shared state is a persisted enabled flag in the preference store: accepted credentials set
 * it, canInitSdk requires it, and onInitFinished or initializeAsync clear it and stop the service
 * process when it is off. Callbacks are notified by posting to the main looper.
 */
package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.Log
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.broadcast.receiver.HeartbeatReceiver
import com.zalrobex.sdk.core.broadcast.receiver.SdkReceiver
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.extension.getTargetSdk
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.profile.PartnerNotification
import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

object SdkLauncher {

    /**
     * Holds the result of isSecurityPatchValid. It is null until the first call and then reused
     * for the life of the process, so the patch date is parsed only once.
     */
    private var securityPatchCache: Boolean? = null
    /**
     * Once set by isInSdkProcess(fromHost = false), it stays true for the process, and
     * isInitAllowed then passes even with a custom Application class.
     */
    private var bypassCheck = false

    /**
     * Resolves the preference store from the given context on every call rather than holding one,
     * so any context can be passed in.
     */
    private val preferencesProvider = { context: Context ->
        context.repositoryProvider().getPreferenceStore()
    }

    /**
     * One list is shared by both addCallback methods, removeCallback and the two notify methods.
     * Notifications iterate it in registration order.
     */
    private val callbacks = mutableListOf<WeplanSdkCallback>()

    private fun hasCustomApplication(context: Context): Boolean {
        // Compares the runtime class of the application context against the platform base class.
        // Any subclass, even an empty one, counts as custom.
        val appClassName = context.applicationContext.javaClass.name
        val defaultApplication = "android.app.Application"
        return appClassName != defaultApplication
    }

    /**
     * Clears the enabled flag on a background thread if it is set. Then, on the UI thread, it
     * tells SdkReceiver to disable the SDK when a process named after the service is still
     * running.
     */
    fun initializeAsync(context: Context) {
        doAsync {
            if (isSdkEnabled(context)) {
                context.saveEnabled(false)
            }
            uiThread {
                if (isServiceRunning(context)) {
                    SdkReceiver.disableSdk(context)
                }
            }
        }
    }

    fun getSdkInfo(context: Context): String {
        return SdkIdentity.getInstanceId(context)
    }

    /**
     * A custom Application class never blocks init; a false result only makes initialize log the
     * process-separation warning.
     */
    private fun isInitAllowed(context: Context) =
        !hasCustomApplication(context) || bypassCheck

    fun getNotificationKind(): SdkNotificationKind {
        // Maps the partner profile's default notification to the SDK's own kind. The when is
        // exhaustive, so a new PartnerNotification value must be added here.
        return when (SdkPartnerProfile.INSTANCE.defaultNotification) {
            PartnerNotification.None -> SdkNotificationKind.None
            PartnerNotification.Start -> SdkNotificationKind.Start
            PartnerNotification.Background -> SdkNotificationKind.Background
            PartnerNotification.Coverage -> SdkNotificationKind.CoverageInfo
            PartnerNotification.Throughput -> SdkNotificationKind.Throughput
        }
    }

    fun isSdkEnabled(context: Context): Boolean =
        preferencesProvider(context).getBooleanPreference("sdk_enabled", false)

    /**
     * The database hook runs only when enabling. Saving false just writes the flag.
     */
    private fun Context.saveEnabled(isEnabled: Boolean) {
        Logger.info("Saving enable preference: $isEnabled")
        preferencesProvider(this).saveBooleanPreference("sdk_enabled", isEnabled)
        if (isEnabled) SdkDatabaseHelper.onSdkEnabled(this)
    }

    fun isInSdkProcess(context: Context, fromHost: Boolean = true): Boolean {

        // The side effect happens before the process lookup, so it applies whatever the result.
        if (!fromHost) {
            bypassCheck = true
        }

        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Finds the entry for this process by pid and checks whether its name contains either the
        // service or the heartbeat process name. A null process list or a missing pid entry gives
        // false.
        return am.runningAppProcesses
            ?.firstOrNull { processInfo ->
                processInfo.pid == android.os.Process.myPid()
            }
            ?.processName?.let { processName ->
                processName.contains(context.getString(R.string.service_name)) ||
                        processName.contains(context.getString(R.string.heartbeat_name))
            } ?: false
    }

    fun addCallback(callback: WeplanSdkCallback) {
        if (!this.callbacks.contains(callback)) {
            this.callbacks.add(callback)
        }
    }

    fun removeCallback(callback: WeplanSdkCallback) {
        if (this.callbacks.contains(callback)) {
            this.callbacks.remove(callback)
        }
    }

    // Checks if Process can be launched in Background
    fun areBackgroundConditionsMet(context: Context): Boolean {
        // Below API 30 every check is skipped. On API 30+ the result is true if the app targets
        // below 29, holds background location, or is in the foreground. For example, an API 33
        // device with target 33, no background permission and the app in the background gives
        // false.
        val isAndroid10OrLess = !OSVersionUtils.isGreaterOrEqualThanR()
        Logger.info("Android 10 or less: $isAndroid10OrLess")

        val canBeRun = if (isAndroid10OrLess) true
        else {

            val targetSdkLessThanQ = context.getTargetSdk() < Build.VERSION_CODES.Q
            Logger.info("targetSdk < 29: $targetSdkLessThanQ")
            if (targetSdkLessThanQ) {
                true
            } else {
                //Has permission
                val backgroundPermission = OSVersionUtils.isGreaterOrEqualThanQ() && context.isPermissionAvailable().ofBackgroundLocation()
                Logger.info("Background Permission granted: $backgroundPermission")
                if (backgroundPermission) {
                    true
                } else {
                    val processIsForeground =
                        AppProcessMonitor.getMemoryState().isAppInForeground().also {
                            Logger.info("Process is in foreground: $it")
                        }
                    if (processIsForeground) {
                        true
                    } else {
                        false
                    }
                }
            }
        }

        Logger.info("[*****] Background conditions available: $canBeRun")
        return canBeRun
    }

    /**
     * The checks run in order and stop at the first failure: enabled flag, OS support, country,
     * then location permission or the allow-all policy, then background conditions. Unlike
     * hasLocationAccess, the allow-all policy here skips only the permission check; background
     * conditions are still required.
     */
    fun canInitSdk(context: Context, isFromHost: Boolean): Boolean {
        val isEnable = isSdkEnabled(context).apply {
            if (this.not()) Logger.info("Sdk not enabled")
        }

        return (isEnable).let { initialState ->
            val osSupported = if (initialState) isOsSupported(context).apply {
                if (this.not()) Logger.info("OS Not valid")
            } else false

            if (!osSupported) {
                return@let false
            }

            val countryEnabled = isCountryEnabled(context).apply {
                if (this.not()) Logger.info("Country Not enabled")
            }

            if (!countryEnabled) {
                return@let false
            }

            val locationPermissionOrPolicyGranted = context.run {
                PermissionChecker.isGranted(this, SdkPermission.ACCESS_FINE_LOCATION) ||
                        PermissionChecker.isGranted(this, SdkPermission.ACCESS_COARSE_LOCATION) ||
                        InitPolicyStorage(context).isLocationPolicyAllowAll()
            }.apply {
                if (this.not()) Logger.info("Location permission not available")
            }

            if (!locationPermissionOrPolicyGranted) {
                return@let false
            }

            areBackgroundConditionsMet(context).apply {
                if (this.not()) Logger.info("Background Location requirements not met")
                if (this.not()) Logger.info("Background not available")
            }

        }.apply {
            if (this) Logger.info("Sdk can init")
            else Logger.info("Sdk CANT init")
        }
    }

    private fun SdkException.getErrorMessage(
        context: Context,
        sdkClientId: String
    ): String {
        // Only the invalid-credentials case gets a tailored message naming the package and client
        // id. Other exceptions use their own message, or "Unknown" when that is null.
        return if (this == SdkException.ClientCredentialsNotValidException)
            "Credentials not valid. Please ensure ${context.applicationInfo.packageName} is registered in our portal, with its own clientId/clientSecret" +
                    "\n - ClientId used: ${sdkClientId}"
        else
            message ?: "Unknown"
    }

    private fun notifySdkError(weplanSdkError: SdkException) {
        // Each callback is wrapped separately, so one throwing callback is logged and the rest are
        // still notified.
        callbacks.forEach {
            try {
                it.onSdkError(weplanSdkError.toWeplanSdkException())
            } catch (e: Exception) {
                Logger.error(e, "Error notifying sdk error")
            }
        }
    }

    fun reportInitError(
        context: Context,
        clientId: String,
        weplanSdkError: SdkException
    ) {
        Logger.info("WeplanSdk ${weplanSdkError::class.java.simpleName}")

        Log.w(
            "WeplanSdk", "WeplanSdk not initialized\n" +
                    " - osVersion: ${Build.VERSION.SDK_INT}\n" +
                    " - sdkVersion: 4.11.2\n" +
                    " - clientId: $clientId\n" +
                    " - package: ${context.applicationInfo.packageName}\n" +
                    " - reason: ${weplanSdkError.getErrorMessage(context, clientId)}\n",
            null
        )
        Logger.info("SDK ERROR")
        // Posting to the main looper makes callbacks run on the main thread whatever thread
        // reported the error. It also defers them until after this method returns.
        Handler(Looper.getMainLooper()).post {
            notifySdkError(weplanSdkError)
        }
    }

    fun onInitFinished(
        context: Context,
        clientId: String
    ) {
        // A disabled flag at this point sends the SDK through initializeAsync, which stops the
        // service process instead of announcing success.
        if (isSdkEnabled(context)) {
            Log.i(
                "WeplanSdk", "WeplanSdk has been initialized successfully" +
                        "\n - osVersion: ${Build.VERSION.SDK_INT}" +
                        "\n - sdkVersion: 4.11.2" +
                        "\n - clientId: $clientId" +
                        "\n - package: ${context.applicationInfo.packageName}" +
                        "\n - info: ${getSdkInfo(context)}"
            )
            Handler(Looper.getMainLooper()).post {
                notifySdkInit()
            }
        } else {
            Logger.info("Disabling WeplanSdk")
            initializeAsync(context)
        }
    }

    private fun notifySdkInit() {
        callbacks.forEach {
            try {
                it.onSdkInit()
            } catch (e: Exception) {
                Logger.error(e, "Error notifying sdk init")
            }
        }
    }

    fun isForegroundNotificationRequired(context: Context): Boolean {
        // The context manager supplies both the configured notification type and, for
        // CustomForeground, whether the host's own notification is visible.
        val isAppHostAvailable = context.getContextManager()

        val config = isAppHostAvailable.getConfig()
        Logger.info("Notification Type: $config")
        return when (config) {
            ConnectionType4.None,
            ConnectionType4.Start -> false
            ConnectionType4.CustomForeground -> {
                isAppHostAvailable.isVisible().also { isVisible ->
                    Logger.info("AppHost notification visible: $isVisible")
                }
            }
            ConnectionType4.Custom,
            ConnectionType4.Background,
            ConnectionType4.CoverageDefault,
            ConnectionType4.CoverageInfo,
            ConnectionType4.CoverageAdvanced,
            ConnectionType4.CoverageCustom,
            ConnectionType4.Throughput -> {
                // For the remaining types a notification is required on API 33+ and below API 31.
                // On API 31–32 it is required only without background location. For example, API
                // 31 with background location granted gives false, and API 32 without it gives
                // true.
                when {
                    OSVersionUtils.isGreaterOrEqualThanT() -> true
                    !OSVersionUtils.isGreaterOrEqualThanS() -> true
                    context.isPermissionAvailable().ofBackgroundLocation().not() -> true
                    else -> false
                }
            }
        }
    }

    fun isServiceRunning(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches any running process whose name contains the service name, not only the current
        // one. A null process list gives false.
        return am.runningAppProcesses?.any { processInfo ->
            processInfo.processName.contains(context.getString(R.string.service_name))
        } ?: false
    }

    fun isCountryEnabled(context: Context): Boolean {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // An empty stored list means no country restriction, so the check passes whatever code the
        // network reports.
        val cachedCountry = InitPolicyStorage(context).limitedCountries

        // A failure to read the network country does not throw out of this method. The fallback
        // code still passes when the stored list is empty.
        val currentCountryIso = try {
            tm.networkCountryIso
        } catch (e: Exception) {
            ""
        }

        Logger.info("CurrentCountryIso: $currentCountryIso, ValidCountryListEmpty: ${cachedCountry.isEmpty()}, ValidCountryList: ${cachedCountry.joinToString(",")}")

        // Matching is exact on the ISO string. With a list of "es" and "mx", a network code of
        // "es" passes and "fr" fails.
        return cachedCountry.isEmpty() || cachedCountry.contains(currentCountryIso)
    }

    fun isOsSupported(context: Context): Boolean {
        // API 26–27 devices depend only on the stored Android 8 policy. Every other level passes
        // below API 34, when the target is below 34, or when either foreground-service location or
        // background location is granted. For example, API 34 with target 34 and neither
        // permission gives false.
        return when (Build.VERSION.SDK_INT) {
            Build.VERSION_CODES.O,
            Build.VERSION_CODES.O_MR1 -> {
                val isAndroid8Supported = InitPolicyStorage(context).isAndroid8PolicyAllowed()
                if (!isAndroid8Supported) return false
                return true
            }
            else -> {
                !OSVersionUtils.isGreaterOrEqualThanU() || // < Android 14
                        context.getTargetSdk() < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || // < Android 14
                        context.isPermissionAvailable().ofForegroundServiceLocation() ||
                        context.isPermissionAvailable().ofBackgroundLocation()
            }
        }
    }

    /**
     * The date utilities must be initialised before WeplanDate is built in isSecurityPatchValid,
     * so this call comes first.
     */
    fun initAndCheckSecurityPatch(context: Context): Boolean {
        WeplanDateUtils.init(context)
        return isSecurityPatchValid()
    }

    private fun isSecurityPatchValid(): Boolean {
        // Below Oreo the check is skipped and true is cached. Otherwise the device's patch string
        // is parsed and compared with the fixed bound, and the result is cached.
        val isValid = securityPatchCache ?: run {
            val b = if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
                val minSecurityPatch = WeplanDate(1622505600000, "UTC").minusDays(1) // 2021-06-01
                val currentSecurityPatch = WeplanDate(Build.VERSION.SECURITY_PATCH)
                currentSecurityPatch.isBefore(minSecurityPatch).also {
                    Logger.info("Security Patch Date Valid: $it")
                }
            } else true
            securityPatchCache = b
            b
        }

        return isValid
    }

    /* ---------------- Builder ---------------- */

    fun builder(context: Context) = ClientIdStep(context)

    /**
     * Each step class exposes only the next setter, so a client id and then a secret must be
     * supplied before initialize is reachable.
     */
    class ClientIdStep(private val myContext: Context) {
        fun withClientId(clientId: String) = ClientSecretStep(myContext, clientId)
    }

    class ClientSecretStep(private val context: Context, private val clientId: String) {
        fun withClientSecret(clientSecret: String) = SdkSetup(context, clientId, clientSecret)
    }

    class SdkSetup(
        private val context: Context,
        private val clientId: String,
        private val clientSecret: String
    ) {

        fun initialize() {
            try {
                // A custom Application only triggers a logged warning; credential checking
                // continues either way.
                if (!isInitAllowed(context)) {
                    warnCustomApplication(context)
                }
                else {
                    Logger.info("Valid Application class implementation")
                }
                runCredentialCheck()
            } catch (ex: Exception) {
                // Any exception thrown synchronously while starting the check is forwarded to the
                // host through StatsController rather than propagated.
                StatsController.notifyHostApp("Error initializing Sdk", ex)
            }
        }

        fun addCallback(callback: WeplanSdkCallback): SdkSetup {
            // Unlike the object-level addCallback, this does not check for duplicates. A callback
            // added twice is notified twice.
            callbacks.add(callback)
            return this
        }

        /* ---------------- Private Functions ---------------- */

        private fun warnCustomApplication(context: Context) {

            // The simple class name is placed into the sample code in the warning so it can be
            // pasted into the host's Application.
            val applicationClassName = context.applicationContext.javaClass.simpleName

            val logMessage = "Custom Application class detected ($applicationClassName)." +
                    " Weplan Sdk runs in a separated process." +
                    " Encapsulate code in $applicationClassName like example below to ensure the code is executed only in ${context.applicationInfo.packageName} process:\n" +
                    "/* Example Code in Kotlin */\n" +
                    "class $applicationClassName : Application() {\n\n" +
                    "  override fun onCreate() {\n" +
                    "    super.onCreate()\n\n" +
                    "    if(!WeplanSdk.isSdkProcess(this)) {\n" +
                    "      /* All your code goes here! */\n" +
                    "    }\n" +
                    "  }\n" +
                    "}"

            Log.w(
                "WeplanSdk",
                logMessage
            )
        }

        /**
         * Once the credentials are accepted the enabled flag is saved and the heartbeat started;
         * rejected credentials leave the SDK disabled.
         */
        private fun runCredentialCheck() {
            context.repositoryProvider()
                .getCredentialsValidator()
                .validateClientCredentials(
                    clientId, clientSecret,
                    onCredentialsChecked = {

                        if (it) {
                            // The enabled flag and heartbeat are set as soon as credentials are
                            // accepted, before the later checks. A later failure still reports an
                            // error while leaving the flag set.
                            context.saveEnabled(true)

                            HeartbeatReceiver.sendHeartbeat(context)
                        }

                        val weplanSdkError = if (it.not()) {
                            // The pair carries the context alongside the error so the reporting
                            // step below can pass both to reportInitError.
                            context to SdkException.ClientCredentialsNotValidException
                        } else
                            if (needsForegroundServiceLocation()
                            ) {
                                // This comes before isOsSupported. On API 34+ both test the same
                                // target and permissions, so the foreground-service error is
                                // reported first for that case.
                                context to SdkException.BackgroundLocationPermissionException
                            } else {
                                if (!SdkLauncher.isOsSupported(context)) {
                                    context to SdkException.OsVersionNotSupportedException
                                } else if (!SdkLauncher.isCountryEnabled(context)) {
                                    context to SdkException.CountryNotEnabledException
                                } else if (!hasLocationAccess()) {
                                    // If background conditions are met here, neither location
                                    // permission can be granted, because hasLocationAccess would
                                    // otherwise have passed. The fine-location error is therefore
                                    // the one reported.
                                    if (areBackgroundConditionsMet(context)) {
                                        if (!hasFineLocation()) {
                                            context to SdkException.FineLocationPermissionException
                                        } else if (!hasCoarseLocation()) {
                                            context to SdkException.CoarseLocationPermissionException
                                        } else {
                                            // With both permissions present and background
                                            // conditions met, hasLocationAccess would have passed,
                                            // so this null path leaves no error and no start.
                                            null
                                        }
                                    } else {
                                        // Without background conditions the background-location
                                        // error is reported, even if a foreground location
                                        // permission is granted.
                                        context to SdkException.BackgroundLocationPermissionException
                                    }
                                } else {
                                    // Starts the SDK in its process (Enable command)
                                    SdkReceiver.initSdk(context)
                                    // Only the branch with location access starts the SDK, and
                                    // every error path skips it.
                                    null
                                }
                            }

                        weplanSdkError?.let {
                            // Only a non-null pair is reported; the started path and the
                            // both-permissions path produce nothing.
                            reportInitError(
                                context = it.first,
                                clientId = clientId,
                                weplanSdkError = it.second
                            )
                        }
                    },
                    onCredentialsNotChecked = {
                        reportInitError(
                            context = context,
                            clientId = clientId,
                            weplanSdkError = SdkException.SdkRegisterErrorException
                        )
                    }
                )
        }

        private fun hasCoarseLocation(): Boolean {
            return context.isPermissionAvailable().ofCoarseLocation()
        }

        private fun hasFineLocation(): Boolean {
            return context.isPermissionAvailable().ofFineLocation()
        }

        private fun hasLocationAccess(): Boolean {
            // The allow-all policy bypasses both the permission and the background-condition
            // requirements. For example, a background app on API 33 with no location permission
            // still passes if the policy is set.
            return ((hasCoarseLocation() || hasFineLocation()) && areBackgroundConditionsMet(context)) ||
                    InitPolicyStorage(context).isLocationPolicyAllowAll()
        }

        private fun needsForegroundServiceLocation(): Boolean {
            return when {
                // Only API 34+ devices can need this. Below that, false lets the later checks
                // decide.
                OSVersionUtils.isGreaterOrEqualThanU() -> {
                    val isAnyRequirementFulfilled = context.getTargetSdk() < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || // Has an old SDK
                            context.isPermissionAvailable().ofForegroundServiceLocation() || // Has required permission
                            context.isPermissionAvailable().ofBackgroundLocation() // Has required permission
                    // True only when the app targets 34 or higher and holds neither
                    // foreground-service location nor background location.
                    !isAnyRequirementFulfilled
                }
                else -> false
            }
        }
    }
}
