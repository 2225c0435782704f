package com.zalrobex.speedtest.data.dto

import H5.c_2

import androidx.annotation.Keep

/**
 * Annotation names are snake_case and differ from the property names.
 */
@Keep
data class ThroughputProfilesDTO(
    @c_2("foreground") val foreground: String,
    @c_2("scheduler_data_saver") val schedulerDataSaver: String,
    @c_2("scheduler_high_precision") val schedulerHighPrecision: String
)
