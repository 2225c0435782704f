package com.zalrobex.weplansdk

/**
 * Combines CellStatus and SdkInfo without adding members.
 */
interface CellDataProvider: CellStatus, SdkInfo
