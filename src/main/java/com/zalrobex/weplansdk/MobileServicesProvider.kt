package com.zalrobex.weplansdk

// File-level, so the entries can read them before the companion object is initialised.
private const val googleModeCode: String = "gms"
private const val huaweiModeCode: String = "hms"
private const val unknownModeCode: String = "unknown"

enum class MobileServicesProvider(val code: String) {
    Unknown(unknownModeCode),
    Google(googleModeCode),
    Huawei(huaweiModeCode);

    companion object {
        /**
         * Exact, case-sensitive match; any other string maps to Unknown.
         */
        fun fromCode(id: String) = values().firstOrNull { it.code == id } ?: Unknown
    }
}
