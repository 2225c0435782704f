/*
 * Maps a type label to a ValueType; any label that matches no text gives Unknown.
 */
package com.zalrobex.weplansdk

enum class ValueType(val text: String) {
    Unknown("Unknown"),
    StringValue("String"),
    LongValue("Long");

    companion object {
        fun fromValue(value: String): ValueType {
            return values().firstOrNull { it.text == value } ?: Unknown
        }
    }
}
