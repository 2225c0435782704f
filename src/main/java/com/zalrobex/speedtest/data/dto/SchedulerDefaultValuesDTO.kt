/*
 * Holds the Gson-bound scheduler defaults: a periodicity string for each of the network speed,
 * ping and web tests, plus separate mobile and Wi-Fi profile strings for speed tests.
 */
package com.zalrobex.speedtest.data.dto

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class SchedulerDefaultValuesDTO(
    @SerializedName("networkSpeed") val networkSpeed: NetworkSpeed,
    @SerializedName("ping") val ping: Ping,
    @SerializedName("web") val web: Web
) {
    @Keep
    data class Ping(@SerializedName("periodicity") val periodicity: String)
    @Keep
    data class Web(@SerializedName("periodicity") val periodicity: String)
    @Keep
    data class NetworkSpeed(
        @SerializedName("periodicity") val periodicity: String,
        @SerializedName("profileMobile") val profileMobile: String,
        @SerializedName("profileWifi") val profileWifi: String
    )
}
