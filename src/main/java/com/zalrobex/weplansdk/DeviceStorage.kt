package com.zalrobex.weplansdk

import android.content.Context
import android.os.StatFs
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class DeviceStorage(
    private val context: Context
) : CurrentHolder<StorageStatus> {

    /**
     * Null when external files storage is unavailable. That case reports StorageStatus.Unknown.
     */
    override val current: StorageStatus
        get() = context.getExternalFilesDir(null)?.path?.let {
            val stats = StatFs(it)
            if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
                StorageInfo(
                    totalBytes = stats.totalBytes,
                    freeBytes = stats.freeBytes,
                    availableBytes = stats.availableBytes
                )
            } else {
                // Counts are widened to Long before multiplying. For example, 2,000,000 blocks ×
                // 4096 bytes = 8,192,000,000, which would overflow Int.
                StorageInfo(
                    totalBytes = stats.blockCount.toLong() * stats.blockSize,
                    freeBytes = stats.freeBlocks.toLong() * stats.blockSize,
                    availableBytes = stats.availableBlocks.toLong() * stats.blockSize
                )
            }
        } ?: StorageStatus.Unknown

    class StorageInfo(
        override val totalBytes: Long,
        override val freeBytes: Long,
        override val availableBytes: Long
    ) : StorageStatus {

        /**
         * Integer division truncates, so 1.9 GiB prints as 1.
         */
        private fun Long.toGigabytes(): Long = this / 1024 / 1024 / 1024

        override fun toString(): String {
            return "Storage:\n - Total: ${totalBytes.toGigabytes()}Gb\n - Free: ${freeBytes.toGigabytes()}Gb\n - Available: ${availableBytes.toGigabytes()}Gb"
        }
    }
}
