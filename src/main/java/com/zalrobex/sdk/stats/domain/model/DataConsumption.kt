/*
 * Represents an amount of data as raw bytes plus a display unit. Comparison uses bytes only, and
 * each subclass just fixes the unit that value, exactValue and toDecimalString divide by.
 */
package com.zalrobex.sdk.stats.domain.model

sealed class DataConsumption(val bytes: Long, val type: Type, val unit: String): Comparable<DataConsumption> {
    override fun compareTo(other: DataConsumption): Int {
        return this.bytes.compareTo(other.bytes)
    }

    /**
     * Divides bytes by the unit size and returns 0 for the Unlimited type; a Kb holding 1536 bytes
     * gives 1.5.
     */
    val exactValue: Float
        get() {
            val div = type.conversion
            return if (div == 0L || div == Type.Unlimited.conversion) {
                0F
            } else {
                bytes.toFloat() / div
            }
        }

    /**
     * Performs the same division on whole numbers, so 1536 bytes as Kb truncates to 1.
     */
    val value: Long
        get() {
            val div = type.conversion
            return if (div == 0L || div == Type.Unlimited.conversion) {
                0L
            } else {
                bytes / div
            }
        }

    fun toDecimalString(): String {
        return when(type) {
            Type.Unlimited -> {
                "Unlimited"
            }
            else -> {
                // Number formatting follows the default locale, producing text such as "1.50 KB".
                String.format("%.2f $unit", exactValue)
            }
        }
    }

    /**
     * Unlimited carries 0 bytes, so it sorts and sums like zero.
     */
    object Unlimited : DataConsumption(0, Type.Unlimited, "MB")
    class Bytes(value: Long) : DataConsumption(value, Type.bytes, "B")
    class Kb(value: Long) : DataConsumption(value, Type.Kb, "KB")
    class Mb(value: Long) : DataConsumption(value, Type.Mb, "MB")
    class Gb(value: Long) : DataConsumption(value, Type.Gb, "GB")
    class Tb(value: Long) : DataConsumption(value, Type.Tb, "TB")

    /**
     * Unit sizes in bytes; Unknown and Unlimited reuse the negative sentinel constants below
     * instead of a size.
     */
    enum class Type(val conversion: Long) {
        Unknown(UNKNOWN),
        Unlimited(UNLIMITED),
        bytes(1),
        Kb(1024),
        Mb(Kb.conversion * 1024),
        Gb(Mb.conversion * 1024),
        Tb(Gb.conversion * 1024);

        fun fromBytes(value: Long): Long {
            return if (conversion == 0L || conversion == Unlimited.conversion) {
                0
            } else {
                value / conversion
            }
        }

        /**
         * For Unlimited, returns the -2 sentinel rather than a product; otherwise, for example,
         * Mb.toBytes(3) gives 3145728.
         */
        fun toBytes(value: Long): Long {
            return if (this == Unlimited) {
                Unlimited.conversion
            } else {
                value * conversion
            }
        }
    }

    companion object {
        const val UNKNOWN = -1L
        const val UNLIMITED = -2L

        /**
         * Chooses the subclass from the byte count and stores the count unchanged: -2 gives
         * Unlimited, -1 gives a zero Mb, 500 gives Bytes and 2048 gives Kb.
         */
        fun get(value: Long): DataConsumption = when (value) {
            Type.Unlimited.conversion -> Unlimited
            Type.Unknown.conversion -> Mb(0)
            in 0L until 1024L -> Bytes(value)
            in 1024L until 1048576L -> Kb(value)
            in 1048576L until 1073741824L -> Mb(value)
            in 1073741824L until 1099511627776L -> Gb(value)
            else -> Tb(value)
        }

        /**
         * Sums bytes from the end of the list backward, then re-bins the total; an empty list
         * gives Bytes(0).
         */
        fun get(consumptionList: List<DataConsumption>): DataConsumption {
            var consumption = 0L

            if (consumptionList.isNotEmpty()) {
                val iterator = consumptionList.listIterator(consumptionList.size)
                while (iterator.hasPrevious()) {
                    consumption += iterator.previous().bytes
                }
            }
            return get(consumption)
        }
    }
}
