/*
 * Lists SDK event categories, each with a string label, and maps a label back to its category.
 */
package com.zalrobex.weplansdk

enum class SdkEventType(val label: String) {
    Unknown("Unknown"),
    Sdk("Sdk"),
    Location("Location"),
    Mobility("Mobility"),
    Action("Action"),
    User("User"),
    Device("Device"),
    Network("Network"),
    Call("Call"),
    Entry("Entry");

    companion object {
        fun fromKey(key: String): SdkEventType {
            // The match is exact and case-sensitive. "network" or an empty string returns Unknown.
            return values().firstOrNull { it.label == key } ?: Unknown
        }
    }
}
