/*
 * Maps integer audio usage codes to named constants and offers a lookup that turns a raw code back
 * into its constant.
 */
package com.zalrobex.weplansdk

enum class AudioUsageType(val code: Int) {
    INVALID(code = -1),
    UNKNOWN(code = 0),
    MEDIA(code = 1),
    VOICE_COMMUNICATION(code = 2),
    VOICE_COMMUNICATION_SIGNALLING(code = 3),
    ALARM(code = 4),
    NOTIFICATION(code = 5),
    NOTIFICATION_RINGTONE(code = 6),
    NOTIFICATION_COMMUNICATION_REQUEST(code = 7),
    NOTIFICATION_COMMUNICATION_INSTANT(code = 8),
    NOTIFICATION_COMMUNICATION_DELAYED(code = 9),
    NOTIFICATION_EVENT(code = 10),
    ASSISTANCE_ACCESSIBILITY(code = 11),
    ASSISTANCE_NAVIGATION_GUIDANCE(code = 12),
    ASSISTANCE_SONIFICATION(code = 13),
    GAME(code = 14),
    VIRTUAL_SOURCE(code = 15),
    ASSISTANT(code = 16),
    CALL_ASSISTANT(code = 17),
    USAGE_EMERGENCY(code = 1000),
    /**
     * The codes from here on count up from USAGE_EMERGENCY, so they are 1001, 1002 and 1003.
     */
    USAGE_SAFETY(code = USAGE_EMERGENCY.code + 1),
    USAGE_VEHICLE_STATUS(code = USAGE_EMERGENCY.code + 2),
    USAGE_ANNOUNCEMENT(code = USAGE_EMERGENCY.code + 3);

    companion object {
        /**
         * Scans all constants in order. Any code with no match, such as 18 or 500, yields UNKNOWN
         * rather than INVALID.
         */
        fun fromCode(code: Int): AudioUsageType {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
