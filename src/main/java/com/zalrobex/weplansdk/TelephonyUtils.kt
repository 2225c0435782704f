package com.zalrobex.weplansdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.CellInfo
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

/**
 * Returns an empty list, never null, when fine location is not granted, the OS is below Jelly Bean
 * MR1, or the platform reports no cell info.
 */
fun TelephonyManager.getCellInfoList(context: Context): List<CellInfo> {
    return if (context.isPermissionAvailable().ofFineLocation() &&
        OSVersionUtils.isGreaterOrEqualThanJellyBeanMR1()
    ) {
        this.allCellInfo ?: arrayListOf()
    } else {
        arrayListOf()
    }
}

/**
 * Type allocation code from Android Q on, device id before that when it can be read.
 */
@Suppress("DEPRECATION")
@SuppressLint("HardwareIds")
fun TelephonyManager.getDeviceIdentifier(context: Context): String? {
    // From Q on, the phone state check is skipped and the type allocation code is returned as the
    // platform gives it.
    return if (OSVersionUtils.isGreaterOrEqualThanQ()) {
        this.typeAllocationCode
    } else {
        if (context.canReadPhoneState()) {
            return this.deviceId
        } else {
            null
        }
    }
}

/**
 * Phone state can be read only with the permission granted and when the app or the device is below Android Q.
 */
fun Context.canReadPhoneState(): Boolean {
    // With the permission granted, phone state is readable if either the app targets below Q or
    // the device runs below Q.
    return this.isPermissionAvailable().ofReadPhoneState() &&
            (this.applicationInfo.targetSdkVersion < Build.VERSION_CODES.Q ||
                    !OSVersionUtils.isGreaterOrEqualThanQ())
}

/**
 * Reports if Wifi Calling is available or not.
 * This is only provided at hidden telephony api method.
 */
fun TelephonyManager.isWifiCallingAvailable(): Boolean {
    return try {
        // The method is looked up by reflection with no parameters. Any failure, including a
        // missing method or a non-Boolean result, is logged and reported as false.
        val method = this.javaClass.getDeclaredMethod(
            "isWifiCallingAvailable",
            *arrayOfNulls(0)
        )

        val voWifi = method.invoke(this) as Boolean
        Logger.info("VoWIFI: $voWifi")
        voWifi
    } catch (e: Exception) {
        Logger.error(e, "Error getting Vowifi availability")
        false
    }
}

/**
 * Reports if Volte is available or not.
 * This is only provided at hidden telephony api method.
 */
fun TelephonyManager.isVolteAvailable(): Boolean {
    // Uses the same reflective lookup as the Wifi Calling check. Any failure gives false.
    return try {
        val method = this.javaClass.getDeclaredMethod(
            "isVolteAvailable",
            *arrayOfNulls(0)
        )

        method.invoke(this) as Boolean
    } catch (e: Exception) {
        Logger.error(e, "Error getting Volte availability")
        false
    }
}
