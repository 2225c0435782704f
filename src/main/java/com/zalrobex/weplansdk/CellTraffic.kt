package com.zalrobex.weplansdk

/**
 * Combines SpeedTestSnapshot and SdkInfo into one type; it adds no members.
 */
interface CellTraffic: SpeedTestSnapshot, SdkInfo
