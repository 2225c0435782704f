package com.zalrobex.weplansdk

import android.content.Context

/**
 * Each call builds a new DeviceInfoSnapshot; nothing is kept between calls.
 */
internal fun Context.createStorage(): DeviceInfoProvider2 {
    return DeviceInfoSnapshot(this)
}
