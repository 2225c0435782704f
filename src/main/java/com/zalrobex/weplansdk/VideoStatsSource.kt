/*
 * Joins VideoStats and HostTestResult into one type without adding members.
 */
package com.zalrobex.weplansdk

interface VideoStatsSource : VideoStats, HostTestResult
