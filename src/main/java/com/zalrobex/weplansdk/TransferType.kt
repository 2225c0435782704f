package com.zalrobex.weplansdk

/**
 * The phase of a speed test in which an error occurred (ping, download or upload).
 */
typealias TransferType = SpeedTestType
