/*
 * Gives callers yes-or-no checks on the device's Android release, so they can branch before using
 * APIs that older releases lack. Every named check goes through one private comparison against the
 * running API level.
 */
package com.zalrobex.sdk.core.repository.identity.device

import android.os.Build

/**
 * Checks of the running Android release (Build.VERSION.SDK_INT, read on every call) against the
 * API level of each named release.
 */
object OSVersionUtils {

    /** The user-visible release name, e.g. "14". */
    fun getAndroidVersion(): String = Build.VERSION.RELEASE

    /**
     * True when the running API level is apiLevel or higher. For example, on level 30,
     * isAtLeast(29) is true and isAtLeast(31) is false.
     */
    private fun isAtLeast(apiLevel: Int): Boolean = Build.VERSION.SDK_INT >= apiLevel

    fun isGreaterOrEqualThanJellyBean(): Boolean = isAtLeast(16)

    fun isGreaterOrEqualThanJellyBeanMR1(): Boolean = isAtLeast(17)

    fun isGreaterOrEqualThanJellyBeanMR2(): Boolean = isAtLeast(18)

    fun isGreaterOrEqualThanKitkat(): Boolean = isAtLeast(19)

    fun isGreaterOrEqualThanLollipop(): Boolean = isAtLeast(21)

    fun isGreaterOrEqualThanLollipopMR1(): Boolean = isAtLeast(22)

    fun isGreaterOrEqualThanMarshmallow(): Boolean = isAtLeast(23)

    fun isGreaterOrEqualThanNougat(): Boolean = isAtLeast(24)

    /**
     * Oreo starts at 26, so a device on level 25 passes the Nougat check but fails this one.
     */
    fun isGreaterOrEqualThanOreo(): Boolean = isAtLeast(26)

    fun isGreaterOrEqualThanPie(): Boolean = isAtLeast(28)

    fun isGreaterOrEqualThanQ(): Boolean = isAtLeast(29)

    fun isGreaterOrEqualThanR(): Boolean = isAtLeast(30)

    fun isGreaterOrEqualThanS(): Boolean = isAtLeast(31)

    /**
     * T maps to 33, so a device on level 32 passes the S check but fails this one.
     */
    fun isGreaterOrEqualThanT(): Boolean = isAtLeast(33)

    fun isGreaterOrEqualThanU(): Boolean = isAtLeast(34)
}
