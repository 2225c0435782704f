// Stand-in for kULID's ULID (com.github.guepardoapps.kulid, served only by JitPack): makes and checks ULIDs — 48 bits of
// milliseconds since the epoch, then 80 bits of randomness (the first 10 bytes of the given entropy, or of a
// SecureRandom for random()), written as 26 characters of Crockford's base 32.
package com.github.guepardoapps.kulid

import java.security.SecureRandom

class ULID {
    companion object {
        private val ENCODING = "0123456789ABCDEFGHJKMNPQRSTVWXYZ".toCharArray()
        private const val MIN_TIME = 0x0L
        private const val MAX_TIME = 0x0000ffffffffffffL
        private val random = SecureRandom()

        fun random(): String {
            val entropy = ByteArray(10)
            random.nextBytes(entropy)
            return generate(System.currentTimeMillis(), entropy)
        }

        fun generate(time: Long, entropy: ByteArray?): String {
            if (time < MIN_TIME || time > MAX_TIME || entropy == null || entropy.size < 10) {
                throw IllegalArgumentException("Time is too long, or entropy is less than 10 bytes or null")
            }
            val chars = CharArray(26)
            // 10 characters of time, 5 bits each, most significant first (the first carries the top 3 bits).
            for (i in 0 until 10) {
                chars[i] = ENCODING[((time ushr (45 - 5 * i)) and 0x1f).toInt()]
            }
            // 16 characters of entropy: the 80 bits of entropy[0..9], 5 bits at a time.
            for (i in 0 until 16) {
                val bit = i * 5
                var value = 0
                for (b in 0 until 5) {
                    val n = bit + b
                    val set = (entropy[n / 8].toInt() ushr (7 - n % 8)) and 1
                    value = (value shl 1) or set
                }
                chars[10 + i] = ENCODING[value]
            }
            return String(chars)
        }

        /**
         * True for 26 characters of Crockford's base 32 (either case) whose time part fits in 48 bits,
         * i.e. whose first character is at most '7'.
         */
        fun isValid(ulid: String?): Boolean {
            if (ulid == null || ulid.length != 26) return false
            if (ulid.any { ENCODING.indexOf(it.uppercaseChar()) < 0 }) return false
            return ENCODING.indexOf(ulid[0].uppercaseChar()) <= 7
        }
    }
}
