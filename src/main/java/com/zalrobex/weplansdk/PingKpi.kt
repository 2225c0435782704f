/*
 * Combines a ping session with SDK information into one KPI type.
 */
package com.zalrobex.weplansdk

interface PingKpi : PingSession, SdkInfo
