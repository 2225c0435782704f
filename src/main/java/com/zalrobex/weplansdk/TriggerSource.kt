/*
 * Maps integer trigger codes to sources, and flags the sources that are persistent.
 */
package com.zalrobex.weplansdk

enum class TriggerSource(private val code: Int, val isPersistent: Boolean = false) {
    Unknown(-1),
    SdkManual(0, true),
    SdkAuto(1),
    AppManual(2),
    AppAuto(3, true);

    fun getCode(): Int = code

    companion object {
        fun fromCode(code: Int): TriggerSource {
            // An unmatched code, such as 7, yields Unknown instead of throwing.
            return values().firstOrNull { it.getCode() == code } ?: Unknown
        }
    }
}
