/*
 * Models a data policy as two flags, active and restricted, and decides per item whether data may
 * be used. Policies can also be rebuilt from JSON.
 */
package com.zalrobex.weplansdk

interface DataPolicy {
    fun isRestricted(): Boolean
    fun isActive(): Boolean
    /**
     * Geo-referenced data always passes. Other data passes only when the policy is not restricted,
     * so Enabled and Disabled both allow everything and differ only in isActive.
     */
    fun isAllowed(datableInfo: DatableInfo): Boolean {
        return if (datableInfo.isGeoReferenced()) true else !isRestricted()
    }

    companion object {
        private val serializer: JsonConverter<DataPolicy> by lazy { SerializerFactory.createSerializer(DataPolicy::class.java) }

        /**
         * A null string returns null without creating the lazy serializer.
         */
        fun fromJson(json: String?): DataPolicy? = json?.let { serializer.parseObject(it) }
    }

    object Enabled: DataPolicy {
        override fun isRestricted(): Boolean = false
        override fun isActive(): Boolean = true
    }

    object Disabled: DataPolicy {
        override fun isRestricted(): Boolean = false
        override fun isActive(): Boolean = false
    }

    /**
     * Active, but restricted: only geo-referenced data is allowed (see isAllowed).
     */
    object LocationBased: DataPolicy {
        override fun isRestricted(): Boolean = true
        override fun isActive(): Boolean = true
    }
}
