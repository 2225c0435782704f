/*
 * Maps each activity label to a DetectedActivityType, which detectedActivity returns.
 */
package com.zalrobex.weplansdk

enum class ActivityType(private val activityType: DetectedActivityType) {
    Unknown(DetectedActivityType.UNKNOWN),
    Still(DetectedActivityType.STILL),
    /**
     * This shares STILL with Still, so two constants report the same detected type.
     */
    StillOrMaybeInVehicle(DetectedActivityType.STILL),
    Walking(DetectedActivityType.WALKING),
    InVehicleOrNot(DetectedActivityType.IN_VEHICLE);

    val detectedActivity: DetectedActivityType
        get() = activityType

    companion object
}
