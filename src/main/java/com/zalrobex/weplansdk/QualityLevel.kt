/*
 * Lists quality levels with numeric codes and labels, declared in an order that differs from their
 * codes. fromCode searches by code and returns UNKNOWN when no entry matches.
 */
package com.zalrobex.weplansdk

enum class QualityLevel(private val code: Int, private val label: String) {
    UNKNOWN(-1, "Unknown"), NONE(0, "None"), MIN(1, "Min"),
    MAX(5, "Max"), LOW(2, "Low"), HIGH(4, "High"),
    DEFAULT(3, "Default"), UNSPECIFIED(-1000, "Unspecified");

    fun getLabel(): String = label
    fun getCode(): Int = code

    companion object QualityLevelCompanion {
        fun fromCode(code: Int): QualityLevel {
            return values().firstOrNull { it.getCode() == code } ?: UNKNOWN
        }
    }
}
