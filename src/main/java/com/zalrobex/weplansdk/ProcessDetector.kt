package com.zalrobex.weplansdk

/**
 * The device registry's process-status source: ProcessStatusDetector (the registry builds it under
 * this name, nothing else builds it).
 */
typealias ProcessDetector = ProcessStatusDetector
