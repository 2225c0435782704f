package com.zalrobex.weplansdk

import com.github.guepardoapps.kulid.ULID

/**
 * Builds the time-ordered ids of new SDK entries (a ULID of the given time and random bytes).
 */
object IdGenerator {
    fun generate(timestamp: Long, randomBytes: ByteArray): String = ULID.generate(timestamp, randomBytes)
}
