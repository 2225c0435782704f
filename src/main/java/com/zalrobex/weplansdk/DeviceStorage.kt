/*
 * Reports how large the storage volume behind the app's external files directory is, as a
 * StorageStatus. getCurrent builds a StatFs for that path. On newer OS versions it reads the byte
 * totals directly, and on older ones it multiplies block counts by the block size. When the
 * directory is unavailable it gives StorageStatus.Unknown. StorageInfo holds the three byte counts
 * and prints them in whole gigabytes.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.StatFs
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class DeviceStorage(
    private val context: Context
) : CurrentHolder {

    override fun getCurrent(): StorageStatus =
        context.getExternalFilesDir(null)?.path?.let {
            val stats = StatFs(it)
            if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
                StorageInfo(
                    total = stats.totalBytes,
                    free = stats.freeBytes,
                    available = stats.availableBytes
                )
            } else {
                // Each block count is widened to Long before the multiply, so the product of count
                // and block size cannot wrap at the Int range.
                StorageInfo(
                    total = stats.blockCount.toLong() * stats.blockSize,
                    free = stats.freeBlocks.toLong() * stats.blockSize,
                    available = stats.availableBlocks.toLong() * stats.blockSize
                )
            }
        } ?: StorageStatus.Unknown

    class StorageInfo(
        override val total: Long,
        override val free: Long,
        override val available: Long
    ) : StorageStatus {

        /**
         * Integer division truncates, so 1,610,612,736 bytes (1.5 GiB) prints as 1Gb.
         */
        private fun Long.toGigabytes(): Long = this / 1024 / 1024 / 1024

        override fun toString(): String {
            return "Storage:\n - Total: ${total.toGigabytes()}Gb\n - Free: ${free.toGigabytes()}Gb\n - Available: ${available.toGigabytes()}Gb"
        }
    }
}
