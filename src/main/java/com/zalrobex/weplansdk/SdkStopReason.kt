package com.zalrobex.weplansdk

enum class SdkStopReason(val label: String) {
    UNKNOWN("SdkUnknown"),
    ABORTED("SdkAborted"),
    DATA_LIMIT("SdkDataLimit");

    companion object SdkStopReasonParser {
        /**
         * A null or unmatched label yields UNKNOWN, so this never returns null.
         */
        fun fromLabel(label: String?): SdkStopReason {
            return SdkStopReason.values().firstOrNull { it.label == label } ?: UNKNOWN
        }

        /**
         * The name the data sender reads an error message with: the same lookup as fromLabel.
         */
        fun parse(label: String?): SdkStopReason = fromLabel(label)
    }
}
