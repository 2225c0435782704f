/*
 * Turns the current Wi-Fi connection from WifiManager into WifiConnectionSnapshot objects. Both
 * getters drop missing connection info or an absent RSSI. getCurrent hides the SSID and masks the
 * BSSID when the repository settings disable collection, while getCurrent2 never hides them. Each
 * snapshot carries a flag from matching the SSID or its SHA-256 hex against the settings lists.
 * Hashes are cached per unquoted SSID for the life of the provider.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger
import java.security.MessageDigest
import kotlin.math.max

internal class WifiInfoProvider(private val context: Context): ConnectionStateProvider, CurrentConnectionProvider {

    /**
     * Fetched from the application context on first use, so building the provider touches no
     * system service.
     */
    private val wifiManagerLazy: Lazy<WifiManager> = lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
    private val wifiManager: WifiManager
        get() = wifiManagerLazy.value

    private val wifiProviderRepositoryLazy: Lazy<WifiScanRepository> = lazy {
        // Resolved through InfoProviderHolder only when a getter first needs it.
        InfoProviderHolder.getProvider(context).getWifiScanRepository()
    }

    private val wifiProviderRepository: WifiScanRepository
        get() = wifiProviderRepositoryLazy.value

    /**
     * Keyed by unquoted SSID, with the hex digest as value. Entries are only added, never removed,
     * so it grows by one per distinct SSID seen.
     */
    private val ssidHashCache: MutableMap<String, String> = mutableMapOf()


    /**
     * SSID without the surrounding quotes
     */
    private val WifiInfo.unquotedSsid: String?
        get() = this.ssid?.removePrefix("\"")?.removeSuffix("\"")

    /**
     * Strips one quote from each end, then hashes on a cache miss. For example, "\"Home\"" becomes
     * Home and is hashed once, and later calls reuse the stored digest. A null SSID gives an empty
     * string and is not cached.
     */
    private val WifiInfo.ssidHash: String
        get() = unquotedSsid?.let { ssidValue ->
            ssidHashCache[ssidValue] ?: run {
                ssidValue.toSha256().apply {
                    Logger.info("Calculating SHA-256 of $ssidValue")
                    ssidHashCache[ssidValue] = this
                }
            }
        } ?: ""

    /**
     * Connection info whose rssi equals -127 counts as absent, and both getters then return null.
     */
    private val WifiInfo.isRssiPresent: Boolean
        get() = rssi != -127

    /**
     * Same as [getCurrent] but never hides the SSID
     */
    override fun getCurrent2(): WifiInfo2? {
        // Passes false for ssidHidden, so the SSID and BSSID stay unmasked whatever the collection
        // setting.
        return wifiManager.connectionInfo
            ?.takeIf { it.isRssiPresent }
            ?.let {
                WifiConnectionSnapshot(
                    context,
                    wifiProviderRepository,
                    it,
                    false,
                    isAllowed(it, wifiProviderRepository.getSettings()),
                    it.ssidHash
                )
            }
    }



    /**
     * Encodes the UTF-8 bytes of the string. Each of the 32 digest bytes becomes two lowercase hex
     * digits, with negative bytes formatted as unsigned, giving 64 characters.
     */
    private fun String.toSha256(): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(this.toByteArray())
        val hexString = bytes.fold("") { hex, byte ->
            hex + "%02x".format(byte)
        }
        Logger.info("Wifi SSID: $this, SHA-256: $hexString")
        return hexString
    }

    private fun isAllowed(wifiInfo: WifiInfo, settings: ProfileSettings): Boolean {
        return matchesFilters(wifiInfo, settings.filteredEvents, settings.allowedSources)
    }

    /**
     * An empty list never matches. The plain SSID is checked against eventFilter and the hash
     * against sourceFilter, and either hit gives true; a null SSID matches neither.
     */
    private fun matchesFilters(wifiInfo: WifiInfo, eventFilter: List<String>, sourceFilter: List<String>): Boolean {
        return (eventFilter.isNotEmpty() && eventFilter.contains(wifiInfo.unquotedSsid)) ||
                (sourceFilter.isNotEmpty() && sourceFilter.contains(wifiInfo.ssidHash))
    }

    override fun getCurrent(): WifiInfo2? {
        return wifiManager.connectionInfo
            ?.takeIf { it.isRssiPresent }
            ?.let {
                // Settings are read once, so the hidden flag and the filter match come from the
                // same values.
                val settings = wifiProviderRepository.getSettings()
                val ssidHidden = !settings.isCollectionEnabled

                WifiConnectionSnapshot(
                    context,
                    wifiProviderRepository,
                    it,
                    ssidHidden,
                    isAllowed(it, settings),
                    it.ssidHash
                )
            }
    }

    override fun isWifiEnabled(): Boolean = wifiManager.isWifiEnabled


    /**
     * Identity, provider info, SSID, BSSID and the raw parcel are computed at construction, so
     * each snapshot performs its own repository lookup. Standard and security are read only when
     * first asked for.
     */
    class WifiConnectionSnapshot(
        context: Context,
        wifiProviderRepository: WifiScanRepository,
        private val wifiInfo: WifiInfo,
        private val ssidHidden: Boolean,
        private val trusted: Boolean,
        private val ssidHash: String
    ): WifiInfo2 {

        private val wifiIdentity = wifiInfo.toWifiConnection(context)
        private val providerInfo = wifiProviderRepository.getProvider(wifiIdentity)

        private val ssid: String = if (ssidHidden) "" else wifiIdentity.wifiSsid
        /**
         * When hidden, the last BSSID character is replaced, so aa:bb:cc:dd:ee:ff becomes
         * aa:bb:cc:dd:ee:fx.
         */
        private val bssid: String = if (ssidHidden) wifiIdentity.wifiBssid.maskLastChar() else wifiIdentity.wifiBssid

        /**
         * Read once here and shared by getCurrentConfig, which returns it only on Q or later, and
         * getDefaultConfig, which always returns it.
         */
        private val rawChannelInfo: ParcelableItem? = wifiInfo.getWifiInfoParcel()

        /**
         * An empty string stays empty instead of becoming a lone x.
         */
        private fun String.maskLastChar() = if (isNotEmpty()) substring(0, max(0, length - 1)) + "x" else ""

        /**
         * Below R the standard cannot be read and stays WS_UNKNOWN.
         */
        private val standardLazy = lazy {
            if (OSVersionUtils.isGreaterOrEqualThanR()) {
                WifiStandard.fromCode(wifiInfo.wifiStandard)
            } else {
                WifiStandard.WS_UNKNOWN
            }
        }

        /**
         * Below S the security type cannot be read and stays UNKNOWN.
         */
        private val securityLazy = lazy {
            if (OSVersionUtils.isGreaterOrEqualThanS()) {
                WifiSecurityType.fromCode(wifiInfo.currentSecurityType)
            } else {
                WifiSecurityType.UNKNOWN
            }
        }

        private val securityType: WifiSecurityType get() = securityLazy.value
        private val standardType: WifiStandard get() = standardLazy.value

        override val publicIp: String get() = ssidHash
        override fun getCurrentConfig(): ElapsedStats? = if(OSVersionUtils.isGreaterOrEqualThanQ()) rawChannelInfo else null

        override fun getDefaultConfig(): ParcelDataReader? = rawChannelInfo
        /**
         * Returns -1 below Lollipop instead of reading the frequency.
         */
        override val frequency: Int get() = if (OSVersionUtils.isGreaterOrEqualThanLollipop()) wifiInfo.frequency else -1
        override val linkSpeedInMbps: Int get() = wifiInfo.linkSpeed
        /**
         * These link speed fields are null below R, and the rx and tx current speeds are null
         * below Q.
         */
        override val maxSupportedRxLinkSpeedMbps: Int? get() = if(OSVersionUtils.isGreaterOrEqualThanR()) wifiInfo.maxSupportedRxLinkSpeedMbps else null
        override val maxSupportedTxLinkSpeedMbps: Int? get() = if(OSVersionUtils.isGreaterOrEqualThanR()) wifiInfo.maxSupportedTxLinkSpeedMbps else null
        override val privateIp: String get() = wifiIdentity.privateIp
        override val rssi: Int get() = wifiInfo.rssi
        override val rxLinkSpeedMbps: Int? get() = if(OSVersionUtils.isGreaterOrEqualThanQ()) wifiInfo.rxLinkSpeedMbps else null
        override val security: WifiSecurityType get() = securityType
        override val standard: WifiStandard get() = standardType
        override val txLinkSpeedMbps: Int? get() = if(OSVersionUtils.isGreaterOrEqualThanQ()) wifiInfo.txLinkSpeedMbps else null
        override val wifiBssid: String get() = bssid
        override val wifiProviderAsn: String get() = providerInfo.wifiProviderAsn
        override val wifiProviderName: String get() = providerInfo.wifiProviderName
        override val wifiSsid: String get() = ssid
        override val isConnected: Boolean get() = trusted
        /**
         * A snapshot is only built from a live connection, so it is never the unknown Wi-Fi.
         */
        override val isUnknown: Boolean get() = false
        override fun supportsIpV6(): Boolean = providerInfo.supportsIpV6()
    }
}
