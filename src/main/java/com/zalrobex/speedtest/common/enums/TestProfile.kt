/*
 * Test profiles with display string ids; getFromKey maps stored keys to entries.
 */
package com.zalrobex.speedtest.common.enums

import com.zalrobex.speedtest.R

enum class TestProfile(val nameId: Int) {
    DATA_SAVER(R.string.data_saver),
    HIGH_PRECISION(R.string.high_precision);

    companion object {
        /**
         * Null or unrecognised keys fall back to DATA_SAVER.
         */
        fun getFromKey(name: String?) = when (name) {
            "dataSaver" -> DATA_SAVER
            "highPrecision" -> HIGH_PRECISION
            else -> DATA_SAVER
        }
    }
}
