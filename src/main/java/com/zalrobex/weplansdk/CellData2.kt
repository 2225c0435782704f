/*
 * Describes one cell as the device sees it (identity, radio technology, network type, roaming,
 * domain, activity, NR restriction and SIM slot), offered both as functions and as properties.
 */
package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.CellIdentity4 as CellIdentity

interface CellData2 {

    val cellIdentity: CellIdentity?

    fun radioTechnology(): RadioTechnology

    fun networkType(): NetworkType

    fun roaming(): RoamingType

    fun cellDomain(): CellDomain

    fun isActive(): Boolean

    /**
     * Defaults to null, so implementers that carry no settings need not override it.
     */
    fun settings(): SettingsFlags? {
        return null
    }

    val nrState: RestrictionState

    /**
     * The property forms CellSnapshot4 implements; its radioTechnology(), networkType(),
     * roaming(), cellDomain() and isActive() read them.
     */
    val settings: SettingsFlags?

    val roamingType: RoamingType

    val connectionType: CellConnectionType

    val isEnabled: Boolean

    val simSlot: SimSlotType

    val radioTechnology: RadioTechnology

}
