package com.zalrobex.weplansdk

/**
 * Outcome code of an SDK task. The negative codes of a failed page load are those WebViewClient
 * reports to onReceivedError; the SDK adds its own timeout and serialization failures.
 */
enum class SdkStatus(val code: Int) {
    UNKNOWN(-1),
    HOST_LOOKUP(-2),
    UNSUPPORTED_AUTH_SCHEME(-3),
    AUTHENTICATION(-4),
    PROXY_AUTHENTICATION(-5),
    CONNECT(-6),
    IO(-7),
    TIMEOUT(-8),
    REDIRECT_LOOP(-9),
    UNSUPPORTED_SCHEME(-10),
    FAILED_SSL_HANDSHAKE(-11),
    BAD_URL(-12),
    FILE(-13),
    FILE_NOT_FOUND(-14),
    TOO_MANY_REQUESTS(-15),
    UNSAFE_RESOURCE(-16),
    SDK_TIMEOUT(-100),
    JSON_SERIALIZATION_ERROR(-101);

    companion object {
        /**
         * A code no status carries gives UNKNOWN.
         */
        fun fromCode(code: Int): SdkStatus = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
