/*
 * Copies a bundled asset database into the app's database directory in 1 KB chunks and reports
 * success as a Boolean instead of throwing.
 */
package com.zalrobex.sdk.stats.repository

import android.content.Context

import com.zalrobex.utils.logger.Logger

import java.io.File
import java.io.FileOutputStream

internal object DatabaseUtils {

    /**
     * Returns false when context is null or when any step throws; the exception is logged, not
     * rethrown.
     */
    fun copyDataBaseFromAsset(context: Context?, database: File, databaseName: String): Boolean {
        context?.let {
            try {
                database.parentFile.mkdirs()
                database.createNewFile()
                it.applicationContext.assets.open(databaseName).use { inputStream ->
                    val outFileName = it.getDatabasePath(databaseName).absolutePath

                    // The output path comes from getDatabasePath(databaseName), which is derived
                    // from the asset name.
                    FileOutputStream(outFileName).use { myOutput ->
                        val buffer = ByteArray(1024)
                        var length: Int = inputStream.read(buffer)
                        // read returns -1 at the end of the stream, which ends the loop; for
                        // example, a 2500-byte asset is written as 1024, 1024 and 452 bytes.
                        while (length > 0) {
                            myOutput.write(buffer, 0, length)
                            length = inputStream.read(buffer)
                        }
                        myOutput.flush()
                        myOutput.close()
                        inputStream.close()
                        return true
                    }
                }
            } catch (e: Exception) {
                Logger.error(e, "Error on copyDataBaseFromAsset")
            }
        }
        return false
    }
}
