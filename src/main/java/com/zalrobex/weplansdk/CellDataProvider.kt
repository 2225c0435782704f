package com.zalrobex.weplansdk

/**
 * Combines CellStatus2 and SdkInfo without adding members.
 */
interface CellDataProvider: CellStatus2, SdkInfo
