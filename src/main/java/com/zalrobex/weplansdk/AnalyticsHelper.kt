/*
 * Reports SDK state to the event logger supplied by the repository provider. initAnalytics builds
 * user properties from the session, credentials, telephony and build info, then flushes them. It
 * also sets default parameters and hands the logger a block that adds more parameters on a
 * background thread. syncAnalyticsStatus fetches remote config and, when optional info is enabled,
 * logs a ladder of events in which each step needs every earlier condition to hold. Once the
 * logger reports all events synced, it runs the caller's callback. The private helpers bucket
 * account age, hash strings and pull the network code from the SIM operator.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import java.security.MessageDigest

fun Context.initAnalytics() {
    Logger.tag("Remote").info("Init Analytics -> Google App Id: ${getString(R.string.google_app_id)}")
    // Falls back to the empty account when no session state exists, so the later
    // hasValidWeplanAccount calls still have a receiver; credentials fall back the same way below.
    val subscription = repositoryProvider().getSessionController().state ?: WeplanAccount.EmptyWeplanAccount

    val clientCredentials = repositoryProvider().getCredentialsValidator().getCredentials() ?: ClientCredentials.EmptyCredentials
    val eventLogger = repositoryProvider().getEventLogger()
    val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // User properties are set before flush so they go out in that batch; SIM country and code come
    // from the SIM, while the network country is only read later in the background block.
    eventLogger.setUserProperties {
        log(RegistrationField.Registered, subscription.hasValidWeplanAccount().toString())
        log(RegistrationField.SdkPartnerFlavor, SdkPartnerProfile.INSTANCE.getProfileName())
        log(RegistrationField.SdkModeFlavor, "extended")
        log(RegistrationField.SimCountry, telephonyManager.simCountryIso)
        log(RegistrationField.SimMNC, getSimMnc(telephonyManager))
        log(RegistrationField.SdkVersionName, "4.11.2")
        log(RegistrationField.SdkVersionCode, "387")
        log(RegistrationField.SdkType, SdkType.get().value)
        log(RegistrationField.SdkWorkMode, SdkWorkMode.Unknown.description)
        log(RegistrationField.PackageName, applicationInfo.packageName)
        log(RegistrationField.PackageSha256, applicationInfo.packageName.sha256())
        log(RegistrationField.OsVersion, Build.VERSION.SDK_INT.toString())
        log(RegistrationField.DeviceBrand, Build.BRAND)
    }
    eventLogger.flush()

    // The account id is logged only for a valid account, and only after the flush.
    if (subscription.hasValidWeplanAccount()) {
        eventLogger.logMessage(subscription.weplanAccountId.toString())
    }

    eventLogger.setDefaultParams {
        putString(AnalyticsKey.TargetSdk, applicationInfo.targetSdkVersion.toString())
        putString(AnalyticsKey.OsVersion, Build.VERSION.SDK_INT.toString())
        putString(AnalyticsKey.SdkVersionName, "4.11.2")
        putString(AnalyticsKey.SdkVersionCode, "387")
        putString(AnalyticsKey.HostAppPackage, applicationContext.packageName)
        putString(AnalyticsKey.ClientId, clientCredentials.getClientId())
        putString(AnalyticsKey.SdkType, SdkType.get().value)
        putString(AnalyticsKey.SdkPartnerFlavor, SdkPartnerProfile.INSTANCE.getProfileName())
        putString(AnalyticsKey.SdkWorkMode, SdkWorkMode.Unknown.description)
        putString(AnalyticsKey.DeviceBrand, Build.BRAND)
        putString(AnalyticsKey.Debug, repositoryProvider().getUserAgentSource().isDebugMode().toString())
    }

    // The puts in this block run inside doAsync, so the repositories and system settings are read
    // off the calling thread.
    eventLogger.removeListener {
        eventLogger.setDefaultParams {
            doAsync {
                Logger.tag("Remote").info("Get Remote config after calling analytics inside ProviderExtensions")
                val remoteConfigRepository = repositoryProvider().getRemoteConfig()
                val subscriptionInfo = repositoryProvider().getSessionController().getSession()
                val networkCountryIso = telephonyManager.networkCountryIso
                // The network country is added only when the telephony manager returns a non-null
                // value.
                networkCountryIso?.let { iso -> putString(AnalyticsKey.SyncNetworkCountryIso, iso) }

                putString(AnalyticsKey.LocationPermission, LocationPermission.fromContext(this@initAnalytics).label)
                putBoolean(AnalyticsKey.PostNotificationPermissionGranted, isPermissionAvailable().ofPostingShowNotifications())

                // No install-date bucket is added when getAccountAge returns null, for example
                // when the account is invalid.
                subscriptionInfo.getAccountAge()?.let {
                    putString(AnalyticsKey.UserInstallDate, it.label)
                }
                if (OSVersionUtils.isGreaterOrEqualThanPie()) {
                    putBoolean(AnalyticsKey.LocationEnabled, LocationSettings.getInstance(this@initAnalytics).isLocationEnabled())
                }

                // Notification kind and channel importance are sent only on Oreo and later.
                if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
                    putString(AnalyticsKey.NotificationKind, getContextManager().getNotificationKind().type.label)
                    putInt(AnalyticsKey.NotificationChannelImportance, getSdkController().getChannel().getCode())
                }

                putString(AnalyticsKey.SdkTesting, remoteConfigRepository.getConfig().getTestingValue())
            }
        }
    }
}

/**
 * The callback is reached only through the listener registered in the enabled branch, so it is
 * never invoked when remote config disables optional info.
 */
fun Context.syncAnalyticsStatus(callback: () -> Unit = {}) {
    repositoryProvider().getRemoteConfig().getConfigAsync { remoteConfig ->
        if (remoteConfig.getOptionalInfo().isEnabled()) {
            val eventLogger = repositoryProvider().getEventLogger()

            val isEnabled = WeplanSdk.isEnabled(this)

            Logger.tag("AnalyticsProvider").info("Sdk Enabled Status for analytics: $isEnabled ********************************")
            // SdkInstalled is logged whenever optional info is enabled and carries the enabled
            // flag. Later events need every earlier condition: an opted-in but unregistered user
            // gets Installed, Enabled and OptIn and nothing after.
            eventLogger.logEvent(SdkEvent3.SdkInstalled) {
                putBoolean(AnalyticsKey.Enabled, isEnabled)
            }
            if (isEnabled) {
                eventLogger.logEvent(SdkEvent3.SdkEnabled)
                if (remoteConfig.isOptIn()) {
                    eventLogger.logEvent(SdkEvent3.SdkOptIn)
                    if (repositoryProvider().getSessionController().getSession().hasValidWeplanAccount()) {
                        eventLogger.logEvent(SdkEvent3.SdkUserRegistered)
                        when(LocationPermission.fromContext(applicationContext)) {
                            LocationPermission.None -> Unit
                            LocationPermission.Coarse,
                            LocationPermission.Fine,
                            LocationPermission.Background -> {
                                eventLogger.logEvent(SdkEvent3.SdkLocationGranted)
                                // Below Pie, any granted location permission counts as location
                                // enabled; on Pie and later the location setting must also be on.
                                if (!OSVersionUtils.isGreaterOrEqualThanPie() || LocationSettings.getInstance(this).isLocationEnabled()) {
                                    eventLogger.logEvent(SdkEvent3.SdkLocationEnabled)
                                }
                            }
                        }
                    }
                }
            }
            eventLogger.addListener {
                Logger.info("Synced all heartbeat events")
                callback()
            }
        } else {
            Logger.info("Analytics Disabled by RemoteConfig")
        }
    }
}

/**
 * Thresholds are checked from the oldest down, so the first elapsed one wins. For example, an
 * account created five months ago fails the 12, 10 and 7 month checks and passes plusMonths(4),
 * giving Month4to6. A creation date after now gives Future.
 */
private fun WeplanAccount.getAccountAge(): UserAgeRange? {
    return when {
        !hasValidWeplanAccount() -> null
        creationDate.plusMonths(12).isBeforeNow -> UserAgeRange.Year1
        creationDate.plusMonths(10).isBeforeNow -> UserAgeRange.Month10to12
        creationDate.plusMonths(7).isBeforeNow -> UserAgeRange.Month7to9
        creationDate.plusMonths(4).isBeforeNow -> UserAgeRange.Month4to6
        creationDate.plusMonths(1).isBeforeNow -> UserAgeRange.Month1to3
        creationDate.plusWeeks(1).isBeforeNow -> UserAgeRange.Week1to4
        creationDate.plusDays(1).isBeforeNow -> UserAgeRange.Day2to7
        creationDate.isBeforeNow -> UserAgeRange.New
        creationDate.isAfterNow -> UserAgeRange.Future
        else -> null
    }
}

/******************
 * HELPER METHODS *
 ******************/

fun String.sha256(): String {
    return this.hashWithAlgorithm("SHA-256")
}

private fun String.hashWithAlgorithm(type: String): String {
    // toByteArray encodes the string as UTF-8, and each digest byte is then formatted as two
    // lowercase hex digits, so SHA-256 always yields 64 characters.
    val bytes = MessageDigest.getInstance(type).digest(this.toByteArray())
    var result = ""
    for (byte in bytes) {
        result += "%02x".format(byte)
    }
    return result
}

private fun getSimMnc(manager: TelephonyManager): String {
    val simOperator = manager.simOperator
    // Only a five-character operator string is split. The part after the first three characters
    // gets a leading underscore, so "12345" gives "_45"; any other length, six included, gives
    // "Unknown".
    return if (simOperator.length == 5) {
        val mobileNetworkCode = simOperator.substring(3)
        "_$mobileNetworkCode"
    } else "Unknown"
}
