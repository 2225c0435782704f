/*
 * Turns the device's memory state into a MemoryStatus: the ActivityManager is looked up once, on
 * first use, through the application context, and every getCurrent call fills a fresh MemoryInfo.
 */
package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.content.Context

/**
 * The memory status of the device snapshot, read from ActivityManager at each call.
 */
class TelephonyRepository(context: Context) : CurrentSource {

    private val activityManager by lazy {
        context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    override fun getCurrent(): MemoryStatus {
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // The fields are copied when the status is built, so a later call leaves this status
        // unchanged.
        return object : MemoryStatus {
            override val available: Long = memoryInfo.availMem
            override val total: Long = memoryInfo.totalMem
            override val threshold: Long = memoryInfo.threshold
            override val low: Boolean = memoryInfo.lowMemory
        }
    }
}
