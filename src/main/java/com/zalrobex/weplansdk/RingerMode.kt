/*
 * Maps integer ringer-mode codes to named modes with labels; fromValue returns Unknown for any
 * code not listed, such as 0 or 4.
 */
package com.zalrobex.weplansdk

enum class RingerMode(private val value: Int, private val label: String) {
    Unknown(-1, "Unknown"),
    Normal(1, "Normal"),
    Silent(2, "Silent"),
    Vibrate(3, "Vibrate");

    fun getValue(): Int = value

    fun getLabel(): String = label

    companion object {
        fun fromValue(value: Int) = values().find { it.value == value } ?: Unknown
    }
}
