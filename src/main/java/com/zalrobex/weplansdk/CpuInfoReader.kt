/*
 * Reports the number of CPU cores and, for each core, a snapshot of its min, max and current
 * frequency plus a thermal reading, all read from sysfs text files. The core count is computed
 * once, lazily, and bounds the loop in getCpuInfo. Min and max are kept in staticInfoCache, while
 * current frequency and temperature are read on every call. A failed read gives 0 for a frequency
 * or null for a temperature instead of throwing.
 */
package com.zalrobex.weplansdk

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.regex.Pattern

class CpuInfoReader: CellTrafficList {

    override fun getCpuCount(): Int = cpuCount

    @get:JvmName("cpuCountValue")
    private val cpuCount by lazy {
        try {
            val dir = File("/sys/devices/system/cpu/")

            val files = dir.listFiles { file ->
                Pattern.matches("cpu[0-9]", file.name)
            }

            return@lazy if (files != null) files.size
            else {
                val processors = Runtime.getRuntime().availableProcessors()
                processors
            }
        } catch (e: Exception) {
            return@lazy Runtime.getRuntime().availableProcessors()
        }
    }

    enum class CpuFreqFile(val fileName: String) {
        Min("cpuinfo_min_freq"),
        Max("cpuinfo_max_freq"),
        Current("scaling_cur_freq")
    }

    class CpuStaticInfo(val cpuIndex: Int, val minFreq: Int, val maxFreq: Int)

    /**
     * Maps the readings onto SignalQuality: level is the current frequency, min and max come from
     * the cached static info, unknownLevel carries the CPU index and getNullableLevel the
     * temperature, which toString leaves out when null.
     */
    class CpuSnapshot(private val staticInfo: CpuStaticInfo, private val currentFreq: Int, private val temp: Int?): SignalQuality {

        override fun getNullableLevel(): Int? {
            return temp
        }

        override val min: Int get() = staticInfo.minFreq
        override val level: Int get() = currentFreq
        override val max: Int get() = staticInfo.maxFreq
        override val unknownLevel: Int get() = staticInfo.cpuIndex

        override fun toString(): String {
            return "[$unknownLevel] Min: $min, Max: $max, Current: $level" + if (getNullableLevel() != null) ", Temp: ${getNullableLevel()}" else ""
        }
    }

    private val staticInfoCache: MutableMap<Int, CpuStaticInfo> by lazy { hashMapOf<Int, CpuStaticInfo>() }

    override fun getCpuInfo(): List<CpuSnapshot> {
        val cpuSnapshotList = mutableListOf<CpuSnapshot>()

        for (i in 0 until cpuCount) {
            // Min and max are read on each call until both are non-zero for an index. A 0 from a
            // failed read is not cached.
            val staticInfo = staticInfoCache[i] ?: CpuStaticInfo(
                    cpuIndex = i,
                    minFreq = readCpuFreq(i, CpuFreqFile.Min),
                    maxFreq = readCpuFreq(i, CpuFreqFile.Max)).apply {
                if (minFreq != 0 && maxFreq != 0) staticInfoCache[i] = this
            }

            cpuSnapshotList.add(CpuSnapshot(staticInfo, readCpuFreq(i, CpuFreqFile.Current), readTemperature(i)))
        }

        return cpuSnapshotList
    }

    private fun readCpuFreq(cpuIndex: Int, file: CpuFreqFile): Int {
        return try {
            // Only the first line is parsed; a missing file, a null line or non-integer text ends
            // in the catch and returns 0.
            BufferedReader(InputStreamReader(FileInputStream("/sys/devices/system/cpu/cpu${cpuIndex}/cpufreq/${file.fileName}")), 1000).use {
                it.readLine().toInt()
            }
        } catch (e: Exception) {
            0
        }
    }

    /**
     * The CPU index is passed in as the thermal zone number.
     */
    private fun readTemperature(zoneId: Int): Int? {
        return try {
            BufferedReader(InputStreamReader(FileInputStream("/sys/class/thermal/thermal_zone$zoneId/temp")), 1000).use {
                it.readLine().toInt()
            }
        } catch (e: Exception) {
            null
        }
    }
}
