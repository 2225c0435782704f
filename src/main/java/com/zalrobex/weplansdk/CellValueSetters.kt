package com.zalrobex.weplansdk

import com.google.gson.JsonObject

/**
 * If [number] is null, negative or zero, it is not added
 */
fun JsonObject.putIfPositive(
    property: String,
    number: Number?
) {
    // Null counts as 0.0 and is skipped. The test uses the double value, so -1 is skipped and 0.5
    // is added.
    takeIf { (number?.toDouble() ?: 0.0) > 0.0 }
        ?.run { addProperty(property, number) }
}

/**
 * If [number] is null or zero, it is not added
 */
fun JsonObject.putIfNotZero(
    property: String,
    number: Number?
) {
    // Null counts as 0.0 and is skipped, but negatives are added. NaN is added too, because NaN !=
    // 0.0 is true.
    takeIf { (number?.toDouble() ?: 0.0) != 0.0 }
        ?.run { addProperty(property, number) }
}
