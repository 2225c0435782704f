/*
 * Supplies Android system services looked up from a Context, plus a Gson instance and WorkManager.
 * Each getSystemService result is cast with a non-null cast, so a null lookup throws instead of
 * returning null. None of these methods caches what it returns.
 */
package com.zalrobex.speedtest.di

import android.content.ClipboardManager
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

import androidx.work.WorkManager

import com.google.gson.Gson

object SystemModule {

    fun provideConnectivityManager(context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun provideTelephonyManager(context: Context): TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    fun provideClipboard(context: Context): ClipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    fun provideLocationManager(context: Context): LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun provideWifiManager(context: Context): WifiManager =
        context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Each call creates a new Gson with default settings.
     */
    fun provideGson(): Gson = Gson()
    fun provideWorkManager(context: Context): WorkManager {
        // getInstance returns the process-wide WorkManager rather than a new object.
        return WorkManager.getInstance(context)
    }
}
