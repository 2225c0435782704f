/*
 * Maps numeric test error codes to named kinds. Only the two positive codes, SDK_TIMEOUT and
 * JSON_SERIALIZATION_ERROR, allow a retry.
 */
package com.zalrobex.weplansdk

enum class TestErrorCode(val code: Int, val canRetry: Boolean) {
    SDK_TIMEOUT(1, true),
    JSON_SERIALIZATION_ERROR(2, true),
    UNKNOWN(-1, false),
    HOST_LOOKUP(-2, false),
    UNSUPPORTED_AUTH_SCHEME(-3, false),
    AUTHENTICATION(-4, false),
    PROXY_AUTHENTICATION(-5, false),
    CONNECT(-6, false),
    IO(-7, false),
    TIMEOUT(-8, false),
    REDIRECT_LOOP(-9, false),
    UNSUPPORTED_SCHEME(-10, false),
    FAILED_SSL_HANDSHAKE(-11, false),
    BAD_URL(-12, false),
    FILE(-13, false),
    FILE_NOT_FOUND(-14, false),
    TOO_MANY_REQUESTS(-15, false),
    UNSAFE_RESOURCE(-16, false);

    companion object {
        /**
         * Scans the values in a linear search. An unmatched code such as 42 falls back to UNKNOWN,
         * and so does -1, which is UNKNOWN's own code.
         */
        fun Int.fromCode(): TestErrorCode {
            return TestErrorCode.values().find { it.code == this } ?: UNKNOWN
        }
    }
}
