// Coverage and network type from the codes telephony reports.
package com.zalrobex.weplansdk

import android.telephony.TelephonyManager
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** Rules the SDK's cell code maps values by. */
class CellRulesTest {

    @Test
    fun fiveGCoverageIsStandaloneOnNrAndNonStandaloneOnLte() {
        // An LTE network type paired with 5G coverage is 5G anchored on LTE, which toCoverageStat
        // must report as non-standalone; the NR type with coverage on is the standalone case.
        val nsa = NetworkInfo2.fromCoverage(TelephonyManager.NETWORK_TYPE_LTE, CoverageType2.COVERAGE_5G)
        val sa = NetworkInfo2.create(TelephonyManager.NETWORK_TYPE_NR, CoverageStatus.COVERAGE_ON.code)

        assertEquals(CoverageStat.COVERAGE_5G_NSA, nsa.toCoverageStat())
        assertEquals(CoverageStat.COVERAGE_5G_SA, sa.toCoverageStat())
        // With a null band there is nothing to tell standalone from non-standalone, so the unknown
        // 5G stat is expected.
        assertEquals(CoverageStat.COVERAGE_5G_UNKNOWN, CoverageType2.COVERAGE_5G.toCoverageStatWithBand(null))
        // Network id 0 with the unknown-on coverage value must reach the plain unknown coverage
        // stat, not a 5G one.
        assertEquals(CoverageStat.COVERAGE_UNKNOWN, NetworkInfo2.fromId(0, CoverageType2.COVERAGE_ON_UNKNOWN.value).toCoverageStat())
    }

    @Test
    fun radioTechnologyCodesGiveTheirNetworkAndGeneration() {
        // The test expects code 14 to map to the LTE entry, which must carry both 4G coverage and
        // the LTE network type.
        val lte = RadioTechnology.fromCode(14).networkType

        assertEquals(NetworkInfo2.NETWORK_TYPE_LTE, lte)
        assertEquals(CoverageType2.COVERAGE_4G, lte.coverage)
        assertEquals(NetworkType3.LTE, lte.networkType)
        assertEquals(CoverageType2.COVERAGE_2G, RadioTechnology.fromCode(16).networkType.coverage)
        // 99 matches no entry, so fromCode must return the unknown entry itself rather than throw.
        assertSame(RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN, RadioTechnology.fromCode(99))
    }
}
