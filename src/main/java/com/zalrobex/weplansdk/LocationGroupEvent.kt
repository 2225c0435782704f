/*
 * Names the steps of location grouping, each with a label; most labels equal the constant name,
 * but StartGroup, ResetGroup and NotifyGroup carry longer labels such as "StartLocationGroup".
 */
package com.zalrobex.weplansdk

enum class LocationGroupEvent(private val label: String) {
    Unknown("Unknown"),
    Init("Init"),
    BadAccuracy("BadAccuracy"),
    StartGroup("StartLocationGroup"),
    UpdateGroup("UpdateGroup"),
    UpdateSampleLocation("UpdateSampleLocation"),
    UpdateMinDistance("UpdateMinDistance"),
    UpdateMaxDistance("UpdateMaxDistance"),
    GroupByWifi("GroupByWifi"),
    ResetGroup("ResetLocationGroup"),
    SplitGroup("SplitGroup"),
    NotifyGroup("NotifyLocationGroup"),
    NullLocation("NullLocation"),
    RequestWifi("RequestWifi"),
    UpdateWifi("UpdateWifi");

    companion object
}
