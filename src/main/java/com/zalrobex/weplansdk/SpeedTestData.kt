/*
 * Combines SdkInfo and SpeedTestSnapshot into one type with no members of its own.
 */
package com.zalrobex.weplansdk

internal interface SpeedTestData: SdkInfo, SpeedTestSnapshot
