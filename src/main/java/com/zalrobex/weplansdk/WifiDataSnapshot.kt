/*
 * Holds only frequency, RSSI, SSID and the two provider strings. Every other WifiInfo2 member is
 * forwarded to WifiInfo2.UnknownWifiInfo. Connection, IP, link speed, band, security and BSSID
 * answers are therefore those of the unknown info.
 */
package com.zalrobex.weplansdk

class WifiDataSnapshot(
    override val frequency: Int,
    override val rssi: Int,
    override val wifiSsid: String,
    override val wifiProviderAsn: String,
    override val wifiProviderName: String
): WifiInfo2 {

    /**
     * Shared delegate for every member that this snapshot does not store.
     */
    private val unknownWifiInfo = WifiInfo2.UnknownWifiInfo

    override val isConnected: Boolean get() = unknownWifiInfo.isConnected

    override val publicIp: String get() = unknownWifiInfo.publicIp

    override fun getCurrentConfig(): ElapsedStats? = unknownWifiInfo.getCurrentConfig()

    override fun getDefaultConfig(): ParcelDataReader? = unknownWifiInfo.getDefaultConfig()

    override val band: WifiBand get() = unknownWifiInfo.band

    override val channel: Int get() = unknownWifiInfo.channel

    override val linkSpeedInMbps: Int get() = unknownWifiInfo.linkSpeedInMbps

    override val maxSupportedRxLinkSpeedMbps: Int? get() = unknownWifiInfo.maxSupportedRxLinkSpeedMbps

    override val maxSupportedTxLinkSpeedMbps: Int? get() = unknownWifiInfo.maxSupportedTxLinkSpeedMbps

    override val privateIp: String get() = unknownWifiInfo.privateIp

    override val rxLinkSpeedMbps: Int? get() = unknownWifiInfo.rxLinkSpeedMbps

    override val security: WifiSecurityType get() = unknownWifiInfo.security

    override val standard: WifiStandard get() = unknownWifiInfo.standard

    override val txLinkSpeedMbps: Int? get() = unknownWifiInfo.txLinkSpeedMbps

    override val wifiBssid: String get() = unknownWifiInfo.wifiBssid

    /**
     * Taken from the unknown delegate, not decided by whether this snapshot holds an SSID.
     */
    override val isUnknown: Boolean get() = unknownWifiInfo.isUnknown

    override val isUnknownBssid: Boolean get() = unknownWifiInfo.isUnknownBssid

    /**
     * Depends only on wifiProviderName; the ASN is ignored.
     */
    override fun hasWifiProviderInfo(): Boolean = wifiProviderName.isNotEmpty()

    override fun supportsIpV6(): Boolean = unknownWifiInfo.supportsIpV6()

    /**
     * Returns the unknown info's JSON, which is built without this snapshot's stored fields.
     */
    override fun toJsonString(): String = unknownWifiInfo.toJsonString()

}
