package com.zalrobex.weplansdk

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

/**
 * Reads statistics about network interfaces.
 */
object NetworkStatsReader {

    /**
     * Reads a statistic value from file "/sys/class/net/INTERFACE/statistics/FILE".
     * @param interfaceName the name of the interface to ge the value for (i.e. "rmnet0").
     * @param file the name of the file to read (i.e. "rx_bytes").
     * @return the value of the property, or 0 if it could not be read.
     */
    @Synchronized
    fun readInterfaceStat(interfaceName: String, file: String): Long {
        val statFile = File("/sys/class/net/$interfaceName/statistics/$file")
        // Stays 0 when the file is missing, can't be read or is empty, so callers can't tell a
        // failure from a real zero.
        var value = 0L
        try {
            BufferedReader(FileReader(statFile)).use { reader ->
                val line = reader.readLine()
                // An empty file yields a null first line; only the first line is ever parsed.
                if (line != null) {
                    value = java.lang.Long.valueOf(line)
                }
            }
        } catch (ex: IOException) {
            // The value read so far (or 0) is returned when the file can't be read
        }

        return value
    }
}
