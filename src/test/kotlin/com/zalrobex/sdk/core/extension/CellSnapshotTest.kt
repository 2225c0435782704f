// Reading Robolectric's telephony cells into the SDK's cell model.
package com.zalrobex.sdk.core.extension

import android.content.Context
import android.telephony.CellInfo
import android.telephony.CellSignalStrength
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.weplansdk.CellBand
import com.zalrobex.weplansdk.CellConnectionStatus
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellIdentity4
import com.zalrobex.weplansdk.CellInfoType
import com.zalrobex.weplansdk.LteSignal2
import com.zalrobex.weplansdk.NetworkType3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellSignalStrengthGsmBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import org.robolectric.shadows.SignalStrengthBuilder

/** The rules the SDK's cell reading rests on: identity fields, band and frequency, the signal kept, unmatched or unset cells. */
@RunWith(RobolectricTestRunner::class)
class CellSnapshotTest {

    /**
     * This is the TelephonyManager of the Robolectric context. shadowOf on it sets the cells and
     * the signal strength that the SDK then reads.
     */
    private val telephony = ApplicationProvider.getApplicationContext<Context>()
        .getSystemService(TelephonyManager::class.java)

    @Test
    fun servingLteCellAndSignalGiveTheCellSnapshot() {
        // The same LTE signal is used twice: as the cell's own signal and inside the reported
        // signal-strength list.
        val lteSignal = CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).setRssi(-65).build()
        // The identity values set here are the ones asserted below. The MNC is given as the string
        // "07".
        val lte = CellInfoLteBuilder.newBuilder()
            .setRegistered(true)
            .setCellConnectionStatus(CellInfo.CONNECTION_PRIMARY_SERVING)
            .setCellIdentity(
                CellIdentityLteBuilder.newBuilder().setMcc("214").setMnc("07").setCi(0x1234567)
                    .setPci(301).setTac(2801).setEarfcn(1850).setBandwidth(20000).build()
            )
            .setCellSignalStrength(lteSignal)
            .build()
        // Only one cell is reported, so single() fails if the conversion yields no cell or more
        // than one.
        shadowOf(telephony).setAllCellInfo(listOf(lte))
        val gsmSignal = CellSignalStrengthGsmBuilder.newBuilder().setRssi(-70).build()
        // GSM and LTE strengths are reported together with GSM first, so the signal that is kept
        // is not simply the first one in the list.
        shadowOf(telephony).setSignalStrength(
            SignalStrengthBuilder.newBuilder().setCellSignalStrengths(listOf<CellSignalStrength>(gsmSignal, lteSignal)).build()
        )

        // toCell turns the platform CellInfo list into the SDK's Cell list.
        val cell = telephony.allCellInfo.toCell().single()

        assertEquals(NetworkType3.LTE, cell.getType())
        val identity = cell.cellIdentity as CellIdentity2
        assertEquals(214, identity.mcc)
        // The string MNC "07" comes back as the number 7.
        assertEquals(7, identity.mnc)
        assertEquals(301, identity.pci)
        assertEquals(0x1234567L, cell.getCellId())
        assertEquals(CellInfoType.CellInfo, identity.source)
        assertEquals(CellBand.BAND_3, identity.band)
        // EARFCN 1850 falls in band 3's downlink range. Its frequency is 1805000 + 100 × (1850 −
        // 1200) = 1,870,000 kHz, which is 1870 MHz, counted from the band's lowest downlink
        // frequency and its channel offset.
        assertEquals(1805000 + 100 * (1850 - 1200), identity.frequency)
        // The readable id keeps the MNC zero-padded. It splits cell id 0x1234567 into 0x12345 =
        // 74565, padded to seven digits, and 0x67 = 103.
        assertEquals("214-07-0074565-103", identity.nonEncriptedCellId)
        assertEquals(-95, (cell.getSignalStrength() as LteSignal2).rsrp)
        // The platform's connection constant is mapped to the SDK status through fromCode.
        assertEquals(CellConnectionStatus.fromCode(CellInfo.CONNECTION_PRIMARY_SERVING), cell.getConnection().cellConnectionStatus)
        assertEquals(true, cell.getConnection().isRegistered)
        // Of the signals reported, the newest technology is the one the SDK keeps.
        assertEquals(NetworkType3.LTE, telephony.signalStrength!!.getSignal()!!.type)
    }

    @Test
    fun identityAndSignalOfDifferentTechnologiesGiveTheUnknownCell() {
        // The identity comes from an LTE builder. The !! fails the test if fromIdentity returns
        // null.
        val lteIdentity = CellIdentity4.fromIdentity(
            CellIdentityLteBuilder.newBuilder().setCi(1).setPci(1).build(), CellInfoType.CellInfo
        )!!
        // A GSM signal, converted for the CellInfo path.
        val gsmSignal = CellSignalStrengthGsmBuilder.newBuilder().setRssi(-70).build()
            .toCellSignalStrength(com.zalrobex.weplansdk.CellType.CellInfo)

        // An identity and a signal of different technologies are not combined into one cell; the
        // shared UnknownCell instance comes back instead.
        assertSame(Cell.UnknownCell, Cell.createCell(lteIdentity, gsmSignal))
        // Without a signal, the identity alone decides the cell type.
        assertTrue(Cell.createCell(lteIdentity, null) is Cell.LteCell)
    }

    @Test
    fun unsetCellIdsAreInvalid() {
        // Int.MAX_VALUE is the platform's CellInfo.UNAVAILABLE value, so this cell id counts as
        // unset.
        val unset = CellIdentity4.fromIdentity(CellIdentityLteBuilder.newBuilder().setCi(Int.MAX_VALUE).build(), CellInfoType.CellInfo)!!
        val set = CellIdentity4.fromIdentity(CellIdentityLteBuilder.newBuilder().setCi(7).build(), CellInfoType.CellInfo)!!
        assertFalse(unset.isValid)
        assertTrue(set.isValid)
        // An EARFCN that the band mapping does not place in any band gives BAND_UNKNOWN.
        assertEquals(CellBand.BAND_UNKNOWN, CellBand.fromEarfcn(9999))
    }
}
