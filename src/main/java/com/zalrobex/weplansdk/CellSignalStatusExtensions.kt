package com.zalrobex.weplansdk

/**
 * The names the service-state notification reads on a service-state reading: the data and voice
 * coverage states, and the carrier aggregation flag the reading keeps as isRegistered.
 */
val CellSignalStatus.dataStatus: CoverageStatus
    get() = dataCoverageState

val CellSignalStatus.voiceStatus: CoverageStatus
    get() = voiceCoverageState

val CellSignalStatus.carrierAggregation: Boolean
    get() = isRegistered
