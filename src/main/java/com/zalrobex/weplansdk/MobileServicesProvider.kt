package com.zalrobex.weplansdk

enum class MobileServicesProvider(val code: String) {
    Unknown(unknownModeCode),
    Google(googleModeCode),
    Huawei(huaweiModeCode);

    companion object {
        private const val googleModeCode: String = "gms"
        private const val huaweiModeCode: String = "hms"
        private const val unknownModeCode: String = "unknown"

        /**
         * Exact, case-sensitive match; any other string maps to Unknown.
         */
        fun fromCode(id: String) = values().firstOrNull { it.code == id } ?: Unknown
    }
}
