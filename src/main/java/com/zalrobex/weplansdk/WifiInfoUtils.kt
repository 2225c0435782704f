/*
 * Turns an Android WifiInfo into the SDK's connection model and into a version-specific parcel
 * item. toWifiConnection combines the BSSID, the SSID with its quotes removed and an IP
 * description, using fixed placeholders when the platform returns null. getWifiInfoParcel picks a
 * reader factory by OS version. parseWifiInfoParcel then copies the WifiInfo through a temporary
 * Parcel into that reader.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.os.Build
import android.os.Parcel
import android.text.format.Formatter
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

private fun parseSsid(info: WifiInfo): String? {
    // Drops one leading and one trailing double quote, so a quoted name like "office" becomes
    // office; unquoted names pass through unchanged.
    return info.ssid?.removePrefix("\"")?.removeSuffix("\"")
}

private fun getDeviceIpAddress(context: Context, rawIp: Int): IpInfo {

    val cm = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    var ip: String = Formatter.formatIpAddress(rawIp)
    // These values stand unless the Marshmallow-and-later path below replaces them; a raw address
    // of 0 counts as not on Wi-Fi.
    var isWifi = rawIp != 0

    if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) {

        val activeNetworkInfo: Network? = cm.activeNetwork

        val capabilities: NetworkCapabilities? = cm.getNetworkCapabilities(activeNetworkInfo)
        // Uses the active network's transports when capabilities are available, and otherwise
        // falls back to the nonzero-address test.
        isWifi = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: (rawIp != 0)

        cm.getLinkProperties(activeNetworkInfo)
            ?.linkAddresses
            ?.apply {
                // Prefers a site-local address, else the first link address. An empty list, or
                // null link properties, leaves the formatted raw address in place.
                val linkPropertiesIp: String? = (this.find {
                    it.address.isSiteLocalAddress
                }
                    ?: this.firstOrNull())?.address?.hostAddress

                if (linkPropertiesIp == null) {
                    Logger.info("Ip default: $ip")
                } else {
                    ip = linkPropertiesIp
                }
            }

    }

    return IpInfo(ip, isWifi)
}

// Writes the WifiInfo into a parcel and reads it back with the version specific reader
private fun parseWifiInfoParcel(info: WifiInfo, parcelCreator: () -> ParcelableItem) : ParcelableItem? {
    val p: Parcel = Parcel.obtain()
    return try {
        // The position is reset before writing and again before reading, so the reader starts at
        // the first byte written.
        p.setDataPosition(0)

        info.writeToParcel(p, 0)

        p.setDataPosition(0)

        val result = parcelCreator()
        result.readFromParcel(p)

        result
    } catch (e: Exception) {
        // Any exception from writing or reading turns into a null result.
        null
    } finally {
        // Runs on every path, so the obtained parcel is recycled even after a failure.
        p.recycle()
    }
}


fun WifiInfo.toWifiConnection(context: Context): ToggleableFeature2 {
    return WifiNetworkInfo(
        bssid = this.bssid ?: "02:00:00:00:00:00",
        ssid = parseSsid(this) ?: "<unknown ssid>",
        ipInfo = getDeviceIpAddress(context, this.ipAddress)
)
}

fun WifiInfo.getWifiInfoParcel(): ParcelableItem? {

    // Above API 33 no reader applies, so no parcel is built.
    if (Build.VERSION.SDK_INT > 33) {
        return null
    }

    // The T branch builds a new lambda that also logs the WifiInfo, while the other branches reuse
    // the singleton factories. Below Pie, null is returned without touching a parcel.
    val parcelCreator: () -> ParcelableItem = if (OSVersionUtils.isGreaterOrEqualThanT()) {
            {
                Logger.info("WifiInfo: $this")
                ParcelableNetworkSample()
            }
        } else if (OSVersionUtils.isGreaterOrEqualThanS()) {
            ParcelFactoryS

        } else if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            ParcelFactoryQ
        } else if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            ParcelFactoryPie
        } else {
            return null
        }

    return parseWifiInfoParcel(this, parcelCreator)

}

/**
 * Java-style access to the conversions above.
 */
object WifiInfoUtils {
    fun toWifiConnection(info: WifiInfo, context: Context): WifiConnection = info.toWifiConnection(context)
}
