/*
 * Maps integer codes to labelled subscription types. fromCode returns Unknown for any code not
 * listed, so 7 gives Unknown, the same as -1.
 */
package com.zalrobex.weplansdk

enum class SubscriptionType(val code: Int, val label: String) {
    Unknown(-1, "Unknown"),
    Default(0, "Default"),
    Data(1, "Data"),
    Voice(2, "Voice"),
    Sim(3, "Sim");

    companion object SubscriptionTypeLookup {
        fun fromCode(code: Int): SubscriptionType {
            return values().firstOrNull { it.code == code } ?: Unknown
        }
    }

}
