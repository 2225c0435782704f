/*
 * Speed test phases keyed by a single character; fromSymbol maps unlisted characters, e.g. 'X', to
 * Unknown.
 */
package com.zalrobex.weplansdk

enum class SpeedTestType constructor(private val symbolValue: Char) {
    Unknown('?'),
    Pause('_'),
    Download('D'),
    Upload('U'),
    PingIcmp('P'),
    PingHttp('H');

    val symbol: Char
        get() = this.symbolValue

    companion object {
        fun fromSymbol(symbol: Char): SpeedTestType {
            return values().firstOrNull { it.symbol == symbol } ?: Unknown
        }
    }
}
