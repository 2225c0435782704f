/*
 * Lists the ways the SDK can run and keeps the process-wide current mode in the companion; update
 * replaces that mode and then passes the new value to each listener in the list.
 */
package com.zalrobex.weplansdk

enum class SdkWorkMode(val code: Int, val description: String) {
    Unknown(-1, "Unknown"),
    ServiceHidden(0, "ServiceHidden"),
    ForegroundServiceHidden(1, "ForegroundServiceHidden"),
    ForegroundServiceVisible(2, "ForegroundServiceVisible"),
    JobScheduler(3, "JobScheduler");

    companion object {

        /**
         * Reads as Unknown until update is first called.
         */
        private var current: SdkWorkMode = Unknown

        private val listeners = mutableListOf<(SdkWorkMode) -> Unit>()

        /**
         * Any code outside -1..3 gives Unknown.
         */
        fun fromCode(code: Int): SdkWorkMode {
            return values().firstOrNull {
                it.code == code
            } ?: Unknown
        }

        fun getCurrent(): SdkWorkMode {
            return current
        }

        fun update(mode: SdkWorkMode) {
            current = mode
            listeners.forEach { it.invoke(mode) }
        }
    }
}
