/*
 * Pairs a value, which may be null, with the class it should be read as.
 */
package com.zalrobex.weplansdk

class TypedValue(val dataClass: Class<out Any>, val data: Any?)
