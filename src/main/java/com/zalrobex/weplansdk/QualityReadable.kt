/*
 * Describes whether a measurement is valid and relevant, and what quality level it has, with an
 * empty default.
 */
package com.zalrobex.weplansdk

interface QualityReadable {
    val isValid: Boolean
    val quality: QualityLevel
    val isRelevant: Boolean

    object Empty: QualityReadable {
        override val isValid: Boolean = false
        override val quality: QualityLevel = QualityLevel.UNKNOWN
        override val isRelevant: Boolean = false
    }

    object Defaults {
        /**
         * Only NONE counts as missing, so Empty, whose quality is UNKNOWN, still reports true
         * here.
         */
        fun QualityReadable.hasQuality(): Boolean = this.quality != QualityLevel.NONE
    }
}
