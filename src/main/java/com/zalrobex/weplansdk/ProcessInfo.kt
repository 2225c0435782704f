/*
 * Derives a two-level importance status from a list of Android processes. Implementations supply
 * entries; foregroundEntry and backgroundEntry pick from it, and processStatusInfo reads their
 * importance into a ProcessStatusImpl, using GONE when a process is absent.
 */
package com.zalrobex.weplansdk

interface ProcessInfo {
    val foregroundEntry: AndroidProcess?
        get() {
            return entries.firstOrNull { it.isForegroundProcess() }
        }

    val entries: List<AndroidProcess>

    /**
     * Despite its name this is the first process flagged as system, not one flagged as background.
     */
    val backgroundEntry: AndroidProcess?
        get() {
            return entries.firstOrNull { it.isSystem() }
        }

    /**
     * Recomputed on every read from the current entries; an empty list yields GONE for both
     * levels.
     */
    val processStatusInfo: NetworkState
        get() {
            val foreImportance: ProcessImportance = this.foregroundEntry?.getImportance() ?: ProcessImportance.GONE
            val backImportance: ProcessImportance = this.backgroundEntry?.getImportance() ?: ProcessImportance.GONE
            return ProcessStatusImpl(foreImportance, backImportance)
        }

    /**
     * The mapping is crossed: primary exposes sdkImportance, which processStatusInfo fills from
     * the system entry, while secondary exposes the foreground process importance.
     */
    class ProcessStatusImpl(
        private val appImportance: ProcessImportance,
        private val sdkImportance: ProcessImportance
    ): NetworkState {

        override val primary: ProcessImportance
            get() = sdkImportance

        override val secondary: ProcessImportance
            get() = appImportance

    }
}
