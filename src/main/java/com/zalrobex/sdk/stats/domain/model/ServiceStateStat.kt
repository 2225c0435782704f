/*
 * The radio service state. It holds a channel, coverage and radio technology kept apart for data
 * and for voice, an NR state and an optional cell identity. Unknown is a fixed instance used when
 * no state is available, and SimServiceStateStat ties a state to one subscription.
 */
package com.zalrobex.sdk.stats.domain.model

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat

interface ServiceStateStat {
    val channel: Int
    val dataCoverage: CoverageStat
    val dataRadioTechnology: RadioStat
    val voiceCoverage: CoverageStat
    val voiceRadioTechnology: RadioStat
    val nrState: NrStateStat
    /**
     * Nullable. Unknown leaves it null rather than using CellIdentityStat.FakeCellIdentity.
     */
    val cellIdentity: CellIdentityStat?

    /**
     * No service state known: unknown coverage and radio on both sides, no NR state, channel -1.
     */
    object Unknown : ServiceStateStat {
        override val channel: Int = -1
        override val dataCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN
        override val dataRadioTechnology: RadioStat = RadioStat.RADIO_UNKNOWN
        override val voiceCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN
        override val voiceRadioTechnology: RadioStat = RadioStat.RADIO_UNKNOWN
        override val nrState: NrStateStat = NrStateStat.None
        override val cellIdentity: CellIdentityStat? = null
    }
}
