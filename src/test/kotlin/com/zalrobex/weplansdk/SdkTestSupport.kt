// Test support for the SDK job tests (no job of its own): waiting with the main looper running, remote-config settings files, the state behind the credential check.
package com.zalrobex.weplansdk

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import android.telephony.AccessNetworkConstants
import android.telephony.CellIdentity
import android.telephony.CellInfo
import android.telephony.CellSignalStrength
import android.telephony.NetworkRegistrationInfo
import android.telephony.ServiceState
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.sdk.core.service.BackService
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestListenerSdk
import com.zalrobex.speedtest.common.util.setSdkCredentials
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import org.robolectric.shadows.ShadowSubscriptionManager
import org.robolectric.shadows.SignalStrengthBuilder
import java.io.File
import java.time.Duration
import java.util.Properties

/** A phone's service state: in service, registered at home on [networkType] (and [identity]) for calls and data. */
internal fun inService(networkType: Int, identity: CellIdentity? = null) = ServiceState().apply {
    setVoiceRegState(ServiceState.STATE_IN_SERVICE)
    setDataRegState(ServiceState.STATE_IN_SERVICE)
    listOf(NetworkRegistrationInfo.DOMAIN_CS, NetworkRegistrationInfo.DOMAIN_PS).forEach { domain ->
        addNetworkRegistrationInfo(NetworkRegistrationInfo.Builder()
            .setDomain(domain)
            .setTransportType(AccessNetworkConstants.TRANSPORT_TYPE_WWAN)
            .setRegistrationState(NetworkRegistrationInfo.REGISTRATION_STATE_HOME)
            .setAccessNetworkTechnology(networkType)
            .setCellIdentity(identity)
            .build())
    }
}

/** Runs the main looper in 20 ms steps until value gives non-null, or timeoutMillis pass. */
internal fun <T> awaitMain(timeoutMillis: Long = 10_000, value: () -> T?): T? {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        value()?.let { return it }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return value()
}

/** Runs the main looper with its clock in step with real time, in 20 ms steps, until condition holds or timeoutMillis pass. */
internal fun runInStep(timeoutMillis: Long, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
}

/**
 * Writes the settings file the Remote Config stand-in reads (system property remote.config.file)
 * and has the SDK's remote config fetch it, as its refresh does; returns the typed config.
 * (RemoteConfigManager keeps its snapshot for the process: each test fetches its own file.)
 */
internal fun Context.fetchRemoteConfig(values: Map<String, String>): RemoteConfig {
    val file = File.createTempFile("remote-config", ".properties").apply { deleteOnExit() }
    file.writer().use { writer -> Properties().apply { putAll(values) }.store(writer, null) }
    System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.path)
    var config: RemoteConfig? = null
    repositoryProvider().getRemoteConfig().fetchConfig { config = it }
    return checkNotNull(awaitMain { config }) { "remote config not fetched" }
}

internal fun clearRemoteConfigFile() {
    System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
}

/**
 * Behind the credential check (which stays in force and refuses): the credentials as the app's
 * start sets them (SpeedTestApplication -> setSdkCredentials), the enabled flag an accepted check
 * saves (with the data tables), location and phone permissions granted, and one SIM that is the data subscription.
 */
internal fun Application.prepareBehindTheCheck() {
    pointSdkServersAtThisMachine()
    shadowOf(this).grantPermissions(
        // Android grants coarse location with fine; Robolectric needs it named
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.FOREGROUND_SERVICE_LOCATION
    )
    oneSimPhone()
    setSdkCredentials()
    awaitMain { repositoryProvider().getCredentialsValidator().getCredentials()?.getClientId()?.takeIf { it.isNotEmpty() } }
    repositoryProvider().getPreferenceStore().saveBooleanPreference("sdk_enabled", true)
    // The data tables SdkLauncher creates when it saves the flag (the database opened while it was off lacks them).
    SdkDatabaseHelper.onSdkEnabled(this)
}

/**
 * The phone's one SIM (slot 0, subscription 1, "Test carrier", 214/07), the data subscription, with phone
 * permission, as a phone reports it: Robolectric names no SIM operator and gives no per-SIM TelephonyManager unless told.
 */
internal fun Application.oneSimPhone() {
    shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    val sim = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
        .setId(1).setSimSlotIndex(0).setCarrierName("Test carrier").setMcc("214").setMnc("07").setCountryIso("es")
        .buildSubscriptionInfo()
    shadowOf(getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(sim)
    ShadowSubscriptionManager.setDefaultDataSubscriptionId(1)
    ShadowSubscriptionManager.setActiveDataSubscriptionId(1)
    val telephony = getSystemService(TelephonyManager::class.java)
    shadowOf(telephony).setSimOperator("21407")
    shadowOf(telephony).setSimOperatorName("Test carrier")
    shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony)
}

/** The phone's SIM 1 in service on an LTE cell (214/07, ci 0x1234567, -95 dBm), which it reports as its serving cell. */
internal fun Application.onServingLteCell() {
    val telephony = shadowOf(getSystemService(TelephonyManager::class.java))
    val signal = CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).setRssi(-65).build()
    val identity = CellIdentityLteBuilder.newBuilder().setMcc("214").setMnc("07").setCi(0x1234567).setPci(301).setTac(2801).setEarfcn(1850).build()
    val lte = CellInfoLteBuilder.newBuilder()
        .setRegistered(true)
        .setCellConnectionStatus(CellInfo.CONNECTION_PRIMARY_SERVING)
        .setCellIdentity(identity)
        .setCellSignalStrength(signal)
        .build()
    telephony.setAllCellInfo(listOf(lte))
    telephony.setCallbackCellInfos(listOf(lte))
    telephony.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(listOf<CellSignalStrength>(signal)).build())
    telephony.setServiceState(inService(TelephonyManager.NETWORK_TYPE_LTE, identity))
}

/**
 * Every server address the SDK names, through the code's own settings (RetrofitBuilder's
 * base.url.<host>, KinesisFirehoseSender's firehose.endpoint), goes to this machine: a stand-in a
 * test started, else a closed local port, so a started SDK reaches no outside address.
 */
internal fun pointSdkServersAtThisMachine() {
    listOf(
        "base.url.api.backend.example", "base.url.api-speedtest.example",
        "base.url.www.google-analytics.com", "base.url.echo-service.example", "firehose.endpoint"
    ).forEach { key ->
        if (System.getProperty(key) == null) System.setProperty(key, if (key == "firehose.endpoint") "http://127.0.0.1:9" else "http://127.0.0.1:9/")
    }
}


/**
 * Behind the check, with the SDK account its accepted path makes (SdkRegistrationManager's onValid:
 * the SIM's subscription takes its id, and only a subscription with an account keeps snapshots),
 * [remoteConfig] fetched and the SDK process's collection started as the bound service starts it;
 * returns once the speed-test KPI is enabled.
 */
internal fun Application.startSdkBehindTheCheck(remoteConfig: Map<String, String>) {
    prepareBehindTheCheck()
    var account: SubscriptionSet? = null
    repositoryProvider().getSessionController().addListener { account = it }
    checkNotNull(awaitMain { account }) { "no SDK account" }
    fetchRemoteConfig(remoteConfig)
    Robolectric.buildService(BackService::class.java).create().get().safeStart(this)
    checkNotNull(awaitMain(60_000) { ProviderHolder.getProvider(this).speedTestTaskCreator().isEnabledState().takeIf { it } }) {
        "speed-test KPI not enabled"
    }
}

/** Holds how an SDK speed test ended ("end" or "error: ..."). */
internal class SpeedTestEndListener : SpeedTestListenerSdk {
    @Volatile var ended: String? = null
    override fun onPingStart(url: String, count: Int, size: Int, interval: Double) {}
    override fun onPingUpdate(latency: Double, jitter: Double?, count: Int, total: Int, progress: Double) {}
    override fun onPingEnd(latency: Double, jitter: Double, packetLoss: Double) {}
    override fun onDownloadStart() {}
    override fun onDownloadUpdate(speed: Double, progress: Double) {}
    override fun onDownloadEnd() {}
    override fun onUploadReady() {}
    override fun onUploadStart() {}
    override fun onUploadUpdate(speed: Double, progress: Double) {}
    override fun onUploadEnd() {}
    override fun onUploadError() {}
    override fun onEnd() { ended = "end" }
    override fun onCriticalError(throwable: Throwable) { ended = "error: $throwable" }
}
