/*
 * Holds a cell's connection status, physical id and bandwidth for log output.
 */
package com.zalrobex.weplansdk

sealed class CellInfo2(
    private val cellType: CellConnectionStatus,
    private val physicalId: Int,
    private val bandwidth: Int
) {
    override fun toString(): String {
        // Uses the runtime class name, so a PrimaryCellInfo prints as "PrimaryCellInfo Cell ->
        // ...".
        return "${this.javaClass.simpleName} Cell -> Physical Id: $physicalId, Bandwidth: $bandwidth"
    }

    class PrimaryCellInfo(physicalId: Int = -1, bandwidth: Int = -1): CellInfo2(CellConnectionStatus.Primary, physicalId, bandwidth)
}
