package com.zalrobex.speedtest.data.dto

import H5.c_2

import androidx.annotation.Keep

@Keep
data class SchedulerDefaultValuesDTO(
    @c_2("networkSpeed") val networkSpeed: NetworkSpeed,
    @c_2("ping") val ping: Ping,
    @c_2("web") val web: Web
) {
    @Keep
    data class Ping(@c_2("periodicity") val periodicity: String)
    @Keep
    data class Web(@c_2("periodicity") val periodicity: String)
    @Keep
    data class NetworkSpeed(
        @c_2("periodicity") val periodicity: String,
        @c_2("profileMobile") val profileMobile: String,
        @c_2("profileWifi") val profileWifi: String
    )
}
