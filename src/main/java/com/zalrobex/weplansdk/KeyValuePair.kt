/*
 * Pairs a key with a string or long value, tagging each entry with its matching ValueType.
 */
package com.zalrobex.weplansdk

sealed class KeyValuePair(val key: String, val value: Any, val type: ValueType) {
    class StringEntry(key: String, value: String): KeyValuePair(key, value, ValueType.StringValue)
    class LongEntry(key: String, value: Long): KeyValuePair(key, value, ValueType.LongValue)
}
