/*
 * Converts a detected activity type into the stats MobilityStat value of the same name.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.MobilityStat

/**
 * Having no else branch, this when must cover every DetectedActivityType case, so a new case needs
 * a matching branch here.
 */
fun DetectedActivityType.toMobilityStat(): MobilityStat = when(this) {
    DetectedActivityType.UNINITIALIZED -> MobilityStat.UNINITIALIZED
    DetectedActivityType.IN_VEHICLE -> MobilityStat.IN_VEHICLE
    DetectedActivityType.ON_BICYCLE -> MobilityStat.ON_BICYCLE
    DetectedActivityType.ON_FOOT -> MobilityStat.ON_FOOT
    DetectedActivityType.RUNNING -> MobilityStat.RUNNING
    DetectedActivityType.STILL -> MobilityStat.STILL
    DetectedActivityType.TILTING -> MobilityStat.TILTING
    DetectedActivityType.UNKNOWN -> MobilityStat.UNKNOWN
    DetectedActivityType.WALKING -> MobilityStat.WALKING
}
