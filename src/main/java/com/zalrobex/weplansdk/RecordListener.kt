package com.zalrobex.weplansdk

interface RecordListener {

    fun onRecord(record: PingResponse)

    /**
     * A default for callers with no listener; it drops every record.
     */
    object NoOpRecordListener: RecordListener {
        override fun onRecord(record: PingResponse) {}
    }
}
