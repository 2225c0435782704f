/*
 * Classifies the active network as WIFI, MOBILE, ROAMING or UNKNOWN using the deprecated
 * NetworkInfo API. A missing ConnectivityManager, no active network, or an exception during lookup
 * all end in UNKNOWN.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.zalrobex.utils.logger.Logger

class NetworkTypeProvider(context: Context) {

    private val connectivityManager: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    private fun getMobileType(): ConnectionType3 {
        // Queries the active network a second time, so the roaming check may see a different
        // network than the type check in getNetworkType.
        return if (getActiveNetworkInfo()?.isRoaming == true) ConnectionType3.ROAMING
        else ConnectionType3.MOBILE
    }

    @Suppress("DEPRECATION")
    private fun getActiveNetworkInfo(): NetworkInfo? {
        return try {
            connectivityManager?.activeNetworkInfo
        } catch (e:Exception) {
            Logger.error(e, "Error getting current NetworkInfo")
            null
        }
    }

    fun getNetworkType(): ConnectionType3 {
        val activeNetworkType = getActiveNetworkInfo()?.type
        return when (activeNetworkType) {
            ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN -> getMobileType()
            ConnectivityManager.TYPE_WIFI -> ConnectionType3.WIFI
            else -> ConnectionType3.UNKNOWN
        }
    }


}
