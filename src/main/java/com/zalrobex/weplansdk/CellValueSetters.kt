package com.zalrobex.weplansdk

/**
 * If [number] is null, negative or zero, it is not added
 */
fun G5.m_2.putIfPositive(
    property: String,
    number: Number?
) {
    // Null counts as 0.0 and is skipped. The test uses the double value, so -1 is skipped and 0.5
    // is added.
    takeIf { (number?.toDouble() ?: 0.0) > 0.0 }
        ?.run { B(property, number) }
}

/**
 * If [number] is null or zero, it is not added
 */
fun G5.m_2.putIfNotZero(
    property: String,
    number: Number?
) {
    // Null counts as 0.0 and is skipped, but negatives are added. NaN is added too, because NaN !=
    // 0.0 is true.
    takeIf { (number?.toDouble() ?: 0.0) != 0.0 }
        ?.run { B(property, number) }
}
