/*
 * Maps integer error codes to named error kinds, with a lookup that turns any unmatched code into
 * Unknown.
 */
package com.zalrobex.speedtest.common.util

/**
 * value is the code that get matches against, and readableName is the text that callers report,
 * spelled the same as each entry's name.
 */
enum class SdkException(val value: Int, val readableName: String) {
    Unknown(0, "Unknown"),
    NotAuthorized(1, "NotAuthorized"),
    PermissionNotAvailable(2, "PermissionNotAvailable"),
    CoarseLocationPermissionNotAvailable(3, "CoarseLocationPermissionNotAvailable"),
    FineLocationPermissionNotAvailable(4, "FineLocationPermissionNotAvailable"),
    BackgroundLocationPermissionNotAvailable(5, "BackgroundLocationPermissionNotAvailable"),
    InvalidApiCredential(6, "InvalidApiCredential"),
    SdkRegisterError(7, "SdkRegisterError"),
    BackgroundLimitError(8, "BackgroundLimitError"),
    Notification(9, "Notification"),
    UsageStats(10, "UsageStats"),
    OSVersionNotSupported(11, "OSVersionNotSupported"),
    MissingNotificationRequirement(12, "MissingNotificationRequirement"),
    CountryNotEnabled(13, "CountryNotEnabled");

    companion object {
        fun get(value: Int): SdkException {
            // Scans the entries in order; codes 0 to 13 are unique, so at most one entry matches,
            // and any other code, such as 42 or -1, returns Unknown instead of throwing.
            return entries.firstOrNull { it.value == value } ?: Unknown
        }
    }
}
