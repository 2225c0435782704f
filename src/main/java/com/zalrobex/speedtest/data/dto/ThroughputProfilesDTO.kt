/*
 * Holds Gson-bound profile strings under fixed JSON names: one for foreground tests, one for
 * data-saver scheduling and one for high-precision scheduling.
 */
package com.zalrobex.speedtest.data.dto

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class ThroughputProfilesDTO(
    @SerializedName("foreground") val foreground: String,
    @SerializedName("scheduler_data_saver") val schedulerDataSaver: String,
    @SerializedName("scheduler_high_precision") val schedulerHighPrecision: String
)
