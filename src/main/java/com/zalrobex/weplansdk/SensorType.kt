/*
 * Enumerates sensor kinds with their integer codes and type-name strings, and looks a kind up by
 * either key, falling back to UNKNOWN on a miss.
 */
package com.zalrobex.weplansdk

/**
 * When not given, displayName drops the android.sensor. prefix, turns underscores into spaces and
 * upper-cases the first letter: "android.sensor.step_counter" gives "Step counter", "private_base"
 * gives "Private base".
 */
enum class SensorType(
    val code: Int,
    val typeName: String,
    val displayName: String = typeName.removePrefix("android.sensor.").replace("_", " ").capitalize()
) {
    /**
     * Both lookups return this entry on a miss, so an unlisted code gives the same result as code
     * -1.
     */
    UNKNOWN(-1, "Unknown"),
    ACCELEROMETER(1, "android.sensor.accelerometer"),
    ACCELEROMETER_UNCALIBRATED(35, "android.sensor.accelerometer_uncalibrated"),
    AMBIENT_TEMPERATURE(13, "android.sensor.ambient_temperature"),
    GAME_ROTATION_VECTOR(15, "android.sensor.game_rotation_vector"),
    GEOMAGNETIC_ROTATION_VECTOR(20, "android.sensor.geomagnetic_rotation_vector"),
    GRAVITY(9, "android.sensor.gravity"),
    GYROSCOPE(4, "android.sensor.gyroscope"),
    GYROSCOPE_UNCALIBRATED(16, "android.sensor.gyroscope_uncalibrated"),
    HEART_BEAT(31, "android.sensor.heart_beat"),
    HEART_RATE(21, "android.sensor.heart_rate"),
    LIGHT(5, "android.sensor.light"),
    LINEAR_ACCELERATION(10, "android.sensor.linear_acceleration"),
    LOW_LATENCY_OFFBODY_DETECT(34, "android.sensor.low_latency_offbody_detect"),
    MAGNETIC_FIELD(2, "android.sensor.magnetic_field"),
    MAGNETIC_FIELD_UNCALIBRATED(14, "android.sensor.magnetic_field_uncalibrated"),
    MOTION_DETECT(30, "android.sensor.motion_detect"),
    POSE_6DOF(28, "android.sensor.pose_6dof"),
    PRESSURE(6, "android.sensor.pressure"),
    PROXIMITY(8, "android.sensor.proximity"),
    RELATIVE_HUMIDITY(12, "android.sensor.relative_humidity"),
    ROTATION_VECTOR(11, "android.sensor.rotation_vector"),
    SIGNIFICANT_MOTION(17, "android.sensor.significant_motion"),
    STATIONARY_DETECT(29, "android.sensor.stationary_detect"),
    STEP_COUNTER(19, "android.sensor.step_counter"),
    STEP_DETECTOR(18, "android.sensor.step_detector"),
    /**
     * Legacy temperature sensor, superseded on newer platforms by AMBIENT_TEMPERATURE.
     */
    TEMPERATURE(7, "android.sensor.temperature"),
    ORIENTATION(3, "android.sensor.orientation"),
    /**
     * fromCode matches this entry only for exactly 65536; a code such as 65537 gives UNKNOWN.
     */
    PRIVATE_BASE(65536, "private_base");

    companion object {
        /**
         * Scans all entries in order; the codes in this table are distinct, so at most one can
         * match.
         */
        fun fromCode(code: Int): SensorType = values().firstOrNull { it.code == code } ?: UNKNOWN

        /**
         * Compares the whole type string exactly and case-sensitively, so "accelerometer" without
         * its prefix gives UNKNOWN.
         */
        fun fromName(typeName: String): SensorType = values().firstOrNull { it.typeName == typeName } ?: UNKNOWN
    }
}
