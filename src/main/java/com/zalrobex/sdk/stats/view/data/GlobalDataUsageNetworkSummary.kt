/*
 * Header of a data-usage section: totals for the date, plus one CarrierInfo per operator. Each
 * CarrierInfo splits that operator's duration, Wi-Fi use and mobile use.
 */
package com.zalrobex.sdk.stats.view.data

import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

/**
 * The data use of one period, in total and per network operator.
 */
interface GlobalDataUsageNetworkSummary {
    val date: WeplanDate
    val carrierInfoList: List<CarrierInfo>
    val totalDuration: TimeDuration
    val totalWifiConsumption: DataConsumption
    val totalMobileConsumption: DataConsumption

    interface CarrierInfo {
        val operator: String
        val duration: TimeDuration
        val wifiConsumption: DataConsumption
        val mobileConsumption: DataConsumption
    }
}
