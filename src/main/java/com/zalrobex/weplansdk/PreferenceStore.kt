/*
 * Defines a key-value preference store of strings, booleans and longs, plus a store that keeps
 * nothing. Int values are not stored on their own: they are saved and read through the long
 * methods.
 */
package com.zalrobex.weplansdk

interface PreferenceStore {
    fun saveStringPreference(key: String, value: String)
    fun saveBooleanPreference(key: String, value: Boolean)
    fun saveLongPreference(key: String, value: Long)
    fun saveIntPreference(key: String, value: Int) = saveLongPreference(key, value.toLong())

    fun getStringPreference(key: String, default: String): String
    fun getBooleanPreference(key: String, defaultValue: Boolean): Boolean
    fun getLongPreference(key: String, defaultValue: Long = -1L): Long
    /**
     * toInt keeps only the low 32 bits, so a stored long of 4294967297 reads back as 1.
     */
    fun getIntPreference(key: String, defaultValue: Int): Int = getLongPreference(key, defaultValue.toLong()).toInt()

    /**
     * Saves are discarded and every read returns the caller's default. Through the interface
     * defaults, this holds for the int methods and for a getLongPreference call that omits its
     * default (-1).
     */
    object NoOpPreferenceStore : PreferenceStore {
        override fun saveStringPreference(key: String, value: String) = Unit
        override fun saveBooleanPreference(key: String, value: Boolean) = Unit
        override fun saveLongPreference(key: String, value: Long) = Unit

        override fun getStringPreference(key: String, default: String): String = default
        override fun getBooleanPreference(key: String, defaultValue: Boolean): Boolean = defaultValue
        override fun getLongPreference(key: String, defaultValue: Long): Long = defaultValue
    }
}

/**
 * The SDK's preferences are read and written through this same store.
 */
typealias Preferences = PreferenceStore
