/*
 * Wraps a CellStatus in read-only stats views, either plain or with a SIM subscription id added.
 * Each property is a getter, so every read converts the receiver's current values again rather
 * than keeping a snapshot. Both coverage values take their band from the optional cell identity's
 * type, and that band is null when no identity is given.
 */
package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.CellIdentity4 as CellIdentity
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.domain.model.RadioStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.model.SimServiceStateStat

/**
 * The identity defaults to null, which makes cellIdentity null and gives both coverage conversions
 * a null band type.
 */
fun CellStatus.toServiceStateStat(identity: CellIdentity? = null): ServiceStateStat {
    return object: ServiceStateStat {
        /**
         * Inside the anonymous object, a plain this would mean the object itself, and the property
         * names clash with the receiver's. The labelled this@toServiceStateStat reaches the
         * CellStatus instead.
         */
        override val channel: Int get() = this@toServiceStateStat.channel
        /**
         * toCellIdentityStat is called again on every read, not once.
         */
        override val cellIdentity: CellIdentityStat? get() = identity?.toCellIdentityStat()
        /**
         * Data and voice coverage both use the identity's type as the band, not a band of their
         * own.
         */
        override val dataCoverage: CoverageStat get() = this@toServiceStateStat.dataCoverage.toCoverageStatWithBand(identity?.type)
        override val dataRadioTechnology: RadioStat get() = this@toServiceStateStat.dataRadioTechnology.toRadioStat()
        override val nrState: NrStateStat get() = this@toServiceStateStat.nrState.toNrStateStat()
        override val voiceCoverage: CoverageStat get() = this@toServiceStateStat.voiceCoverage.toCoverageStatWithBand(identity?.type)
        override val voiceRadioTechnology: RadioStat get() = this@toServiceStateStat.voiceRadioTechnology.toRadioStat()

        /**
         * The text leaves out the cell identity and nrState.
         */
        override fun toString(): String {
            return "ServiceStateStat -> Channel: $channel\n- VOICE: ${voiceRadioTechnology.readableName} ${voiceCoverage.readableName}\n- DATA: ${dataRadioTechnology.readableName} ${dataCoverage.readableName}"
        }
    }
}

/**
 * Unlike toServiceStateStat, identity has no default here and must be passed, even as null. The
 * subscription id is captured as given.
 */
fun CellStatus.toSimServiceStateStat(simSubscriptionId: Int, identity: CellIdentity?): SimServiceStateStat {
    return object: SimServiceStateStat {
        override val subscriptionId: Int get() = simSubscriptionId
        override val channel: Int get() = this@toSimServiceStateStat.channel
        override val cellIdentity: CellIdentityStat? get() = identity?.toCellIdentityStat()
        override val dataCoverage: CoverageStat get() = this@toSimServiceStateStat.dataCoverage.toCoverageStatWithBand(identity?.type)
        override val dataRadioTechnology: RadioStat get() = this@toSimServiceStateStat.dataRadioTechnology.toRadioStat()
        override val nrState: NrStateStat get() = this@toSimServiceStateStat.nrState.toNrStateStat()
        override val voiceCoverage: CoverageStat get() = this@toSimServiceStateStat.voiceCoverage.toCoverageStatWithBand(identity?.type)
        override val voiceRadioTechnology: RadioStat get() = this@toSimServiceStateStat.voiceRadioTechnology.toRadioStat()

        override fun toString(): String {
            // Shows "Cell not available" when cellIdentity is null, otherwise the type, cellId and
            // nonEncriptedCellId. Reading cellIdentity here converts the identity again.
            return "SimServiceStateStat -> SubscriptionId: $subscriptionId\n${cellIdentity?.let {"Cell: ${it.type.readableName} ${it.cellId} (${it.nonEncriptedCellId})" } ?: "Cell not available" }\nChannel: $channel\nServiceState:\n - VOICE: ${voiceRadioTechnology.readableName} ${voiceCoverage.readableName}\n - DATA: ${dataRadioTechnology.readableName} ${dataCoverage.readableName}"
        }
    }
}
