/*
 * Translates each RadioTechnology value into the RadioStat value with the matching technology
 * name, so that radio data can be stored in the stats domain model.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.RadioStat

internal fun RadioTechnology.toRadioStat(): RadioStat {
    // The when is used as an expression with no else branch, so the compiler requires every
    // RadioTechnology case to be mapped here.
    return when(this) {
        RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN -> RadioStat.RADIO_UNKNOWN
        RadioTechnology.RIL_RADIO_TECHNOLOGY_GPRS -> RadioStat.RADIO_GPRS
        RadioTechnology.RIL_RADIO_TECHNOLOGY_EDGE -> RadioStat.RADIO_EDGE
        RadioTechnology.RIL_RADIO_TECHNOLOGY_UMTS -> RadioStat.RADIO_UMTS
        RadioTechnology.RIL_RADIO_TECHNOLOGY_IS95A -> RadioStat.RADIO_IS95A
        RadioTechnology.RIL_RADIO_TECHNOLOGY_IS95B -> RadioStat.RADIO_IS95B
        RadioTechnology.RIL_RADIO_TECHNOLOGY_1xRTT -> RadioStat.RADIO_1xRTT
        RadioTechnology.RIL_RADIO_TECHNOLOGY_EVDO_0 -> RadioStat.RADIO_EVDO_0
        RadioTechnology.RIL_RADIO_TECHNOLOGY_EVDO_A -> RadioStat.RADIO_EVDO_A
        RadioTechnology.RIL_RADIO_TECHNOLOGY_HSDPA -> RadioStat.RADIO_HSDPA
        RadioTechnology.RIL_RADIO_TECHNOLOGY_HSUPA -> RadioStat.RADIO_HSUPA
        RadioTechnology.RIL_RADIO_TECHNOLOGY_HSPA -> RadioStat.RADIO_HSPA
        RadioTechnology.RIL_RADIO_TECHNOLOGY_EVDO_B -> RadioStat.RADIO_EVDO_B
        RadioTechnology.RIL_RADIO_TECHNOLOGY_EHRPD -> RadioStat.RADIO_EHRPD
        RadioTechnology.RIL_RADIO_TECHNOLOGY_LTE -> RadioStat.RADIO_LTE
        RadioTechnology.RIL_RADIO_TECHNOLOGY_HSPAP -> RadioStat.RADIO_HSPAP
        RadioTechnology.RIL_RADIO_TECHNOLOGY_GSM -> RadioStat.RADIO_GSM
        RadioTechnology.RIL_RADIO_TECHNOLOGY_TD_SCDMA -> RadioStat.RADIO_TD_SCDMA
        RadioTechnology.RIL_RADIO_TECHNOLOGY_IWLAN -> RadioStat.RADIO_IWLAN
        // LTE_CA keeps its own stat value instead of folding into RADIO_LTE.
        RadioTechnology.RIL_RADIO_TECHNOLOGY_LTE_CA -> RadioStat.RADIO_LTE_CA
        RadioTechnology.RIL_RADIO_TECHNOLOGY_NR -> RadioStat.RADIO_NR
    }
}
