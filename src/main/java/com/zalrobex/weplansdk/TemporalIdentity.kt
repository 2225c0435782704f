/*
 * Identity whose id is a ULID built from its creation time plus random entropy. The factory
 * generates the id from a date and stores it with that date. startDate truncates the creation date
 * to midnight, and isValid checks the id's format; both are computed on each access through the
 * helper.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.github.guepardoapps.kulid.ULID
import java.security.SecureRandom

interface TemporalIdentity {
    val rlpId: String
    val creationDate: WeplanDate
    val id: String
    val startDate: WeplanDate
        get() = with(TemporalIdentityHelper) { toStartOfDay() }
    val isValid: Boolean
        get() = with(TemporalIdentityHelper) { hasValidId() }

    companion object TemporalIdentityFactory {
        fun create(rlpId: String, date: WeplanDate): TemporalIdentity {
            val id = generateTemporalId(date = date)
            return SimpleTemporalIdentity(
                rlpId = rlpId,
                id = id,
                creationDate = date
            )
        }

        fun generateTemporalId(
            date: WeplanDate
        ): String {
            // Ten bytes give the 80 random bits a ULID carries after its timestamp.
            val entropy = generateSeed()
            return ULID.generate(
                date.millis,
                entropy
            )
        }

        /**
         * A new SecureRandom is created for each id.
         */
        private fun generateSeed(entropySize: Int = 10): ByteArray = SecureRandom().generateSeed(entropySize)
    }

    class SimpleTemporalIdentity(
        override val rlpId: String,
        override val id: String,
        override val creationDate: WeplanDate
    ) : TemporalIdentity

    object TemporalIdentityHelper {
        fun TemporalIdentity.toStartOfDay(): WeplanDate {
            return creationDate.toLocalDate().withTimeAtStartOfDay()
        }

        fun TemporalIdentity.isOlderThan(days: Int): Boolean {
            // Invalid ids are never older. The age counts from the start of the creation day: an
            // identity created at 23:00 with days = 1 becomes older at the next midnight, one hour
            // later.
            return isValid && startDate.plusDays(days).isBeforeNow()
        }

        fun TemporalIdentity.hasValidId(): Boolean {
            // The empty check rejects an empty id before the format check runs.
            return id.isNotEmpty() && ULID.isValid(id)
        }

    }

}
