package com.zalrobex.weplansdk

import android.content.Context
import android.net.ConnectivityManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * The data saver state of the device snapshot: whether the system restricts this app's background
 * data. Android 7 brought data saver; before that the state is Unknown.
 */
class SensorRepository(context: Context) : ActiveChannelProvider {

    private val connectivityManager by lazy {
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Read at each call. The restrict-background status values are ToggleState's sdk values.
     */
    override fun getChannel(): ToggleState {
        return if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            ToggleState.fromSdkValue(connectivityManager.restrictBackgroundStatus)
        } else {
            ToggleState.Unknown
        }
    }
}
