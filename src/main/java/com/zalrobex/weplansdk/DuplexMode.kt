package com.zalrobex.weplansdk

/**
 * Duplex mode of the serving cell's band, coded as ServiceState's duplex mode
 * (DUPLEX_MODE_UNKNOWN 0, DUPLEX_MODE_FDD 1, DUPLEX_MODE_TDD 2); Unknown for any other code.
 */
enum class DuplexMode(val code: Int) {
    Unknown(0),
    FDD(1),
    TDD(2);

    companion object {
        fun from(code: Int): DuplexMode = values().firstOrNull { it.code == code } ?: Unknown
    }
}
