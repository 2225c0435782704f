package com.zalrobex.weplansdk

enum class CellInfoType(private val code: Int) {
    Unknown(0),
    CellInfo(1),
    NetworkRegistration(2);

    fun getCode(): Int = code

    companion object {
        /**
         * Any code not listed maps to Unknown.
         */
        fun fromCode(code: Int): CellInfoType {
            return values().firstOrNull { it.getCode() == code } ?: Unknown
        }
    }
}
