/*
 * Joins the DeviceSnapshot and SdkInfo contracts into one type, adding no members.
 */
package com.zalrobex.weplansdk

interface CellSnapshotSource : DeviceSnapshot, SdkInfo
