/*
 * Callback for ping responses, with a no-op implementation that ignores every record.
 */
package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.ConnectionTestResult.PingResponse

interface RecordListener {

    fun onRecord(record: PingResponse)

    object NoOpRecordListener: RecordListener {
        override fun onRecord(record: PingResponse) {}
    }
}
