/*
 * Maps integer audio stream codes to named kinds; fromValue returns the first entry with that
 * code, so unmatched codes such as 42 become DEFAULT (-1).
 */
package com.zalrobex.weplansdk

enum class AudioStreamType(internal val value: Int) {
    DEFAULT(-1),
    VOICE_CALL(0),
    SYSTEM(1),
    RING(2),
    MUSIC(3),
    ALARM(4),
    NOTIFICATION(5),
    BLUETOOTH_SCO(6),
    SYSTEM_ENFORCED(7),
    DTMF(8),
    TTS(9),
    ACCESSIBILITY(10),
    ASSISTANT(11);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull {
            it.value == value
        } ?: DEFAULT
    }
}
