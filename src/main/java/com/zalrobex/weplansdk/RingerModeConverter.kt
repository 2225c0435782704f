/*
 * Maps each RingerMode constant one to one onto the RingerModeStat of the same name.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.RingerModeStat

fun RingerMode.toRingerModeStat() = when (this) {
    RingerMode.Unknown -> RingerModeStat.Unknown
    RingerMode.Normal -> RingerModeStat.Normal
    RingerMode.Silent -> RingerModeStat.Silent
    RingerMode.Vibrate -> RingerModeStat.Vibrate
}
