/*
 * Describes one app's network usage for a date: launch counts, foreground time and upload/download
 * byte counts, split into unknown, 2G, 3G, 4G and Wi-Fi buckets. Traffic for each cellular
 * generation is further split into mobile and roaming. Implementors supply every figure, and the
 * only derived value is the total built from the sixteen consumption fields.
 */
package com.zalrobex.sdk.stats.domain.data

import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

interface AppDataUsageStat {
    val uid: Int
    val packageName: String
    val appName: String
    val date: WeplanDate
    fun hasUsageStatsPermission(): Boolean

    /**
     * Launch counts and the time figures below use the same five buckets as traffic but have no
     * roaming split.
     */
    val launchesUnknown: Int
    val launches2G: Int
    val launches3G: Int
    val launches4G: Int
    val wifiLaunches: Int

    val timeUsageUnknown: TimeDuration
    val timeUsage2G: TimeDuration
    val timeUsage3G: TimeDuration
    val timeUsage4G: TimeDuration
    val wifiTimeUsage: TimeDuration

    val unknownConsumptionUpload: DataConsumption
    val unknownConsumptionDownload: DataConsumption

    val mobileConsumptionUpload2G: DataConsumption
    val mobileConsumptionDownload2G: DataConsumption
    val roamingConsumptionUpload2G: DataConsumption
    val roamingConsumptionDownload2G: DataConsumption

    val mobileConsumptionUpload3G: DataConsumption
    val mobileConsumptionDownload3G: DataConsumption
    val roamingConsumptionUpload3G: DataConsumption
    val roamingConsumptionDownload3G: DataConsumption

    val mobileConsumptionUpload4G: DataConsumption
    val mobileConsumptionDownload4G: DataConsumption
    val roamingConsumptionUpload4G: DataConsumption
    val roamingConsumptionDownload4G: DataConsumption

    val wifiConsumptionUpload: DataConsumption
    val wifiConsumptionDownload: DataConsumption

    /**
     * Adds the bytes of all sixteen upload and download fields and lets DataConsumption.get pick
     * the unit from the sum, so 900 B plus 200 B gives a Kb value holding 1100 bytes; launches and
     * time do not count toward it.
     */
    val totalConsumption: DataConsumption
        get() = DataConsumption.get(listOf(
            mobileConsumptionDownload2G,
            mobileConsumptionUpload2G,
            mobileConsumptionDownload3G,
            mobileConsumptionUpload3G,
            mobileConsumptionDownload4G,
            mobileConsumptionUpload4G,
            roamingConsumptionDownload2G,
            roamingConsumptionUpload2G,
            roamingConsumptionDownload3G,
            roamingConsumptionUpload3G,
            roamingConsumptionDownload4G,
            roamingConsumptionUpload4G,
            wifiConsumptionDownload,
            wifiConsumptionUpload,
            unknownConsumptionDownload,
            unknownConsumptionUpload
        ))
}
