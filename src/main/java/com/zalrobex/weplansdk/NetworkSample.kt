package com.zalrobex.weplansdk

interface NetworkSample {
    val createdDate: Long

    val startedDate: String

    /**
     * Finished and updated dates are doubles, created is a long and started is a String, so
     * convert them before comparing.
     */
    val finishedDate: Double

    val updatedDate: Double

    val transferSizeBytes: Long
}
