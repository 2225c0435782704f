/*
 * Combines TrafficSession and SdkInfo into one interface without adding members.
 */
package com.zalrobex.weplansdk

interface CellInfoSource : TrafficSession, SdkInfo
