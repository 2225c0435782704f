/*
 * Describes a network connection as a transport, link properties and capabilities. The companion
 * builds one serializer lazily, and both fromJson and toJsonString use it. Link properties and
 * capabilities each offer an isSameAs check for spotting changes between two snapshots. Their
 * Empty objects hold blank, zero or empty values, and UnknownConnectivityInfo combines them as the
 * answer when nothing is known.
 */
package com.zalrobex.weplansdk

interface ConnectivityInfo {

    fun getTransport(): NetworkType
    fun getLinkProperties(): LinkProperties2
    fun getCapabilities(): NetworkCapabilities2
    fun isUnknown(): Boolean = false
    /**
     * Uses the companion's lazy serializer, so the first call in either direction builds it.
     */
    fun toJsonString(): String = serializer.toJson(this)

    interface LinkProperties2 {
        fun getItems(): String
        // List order matters here: routes ["a","b"] and ["b","a"] join to "a,b" and "b,a" and so
        // differ. isUnknown is not compared, so EmptyLinkProperties matches any properties with ""
        // items, "" down bandwidth, MTU 0 and no entries.
        fun isSameAs(linkProperties: LinkProperties2): Boolean {
            return getBandwidthDown() == linkProperties.getBandwidthDown()
                   && getItems() == linkProperties.getItems()
                   && getMtu() == linkProperties.getMtu()
                   && listsEqual(getBandwidthUp(), linkProperties.getBandwidthUp())
                   && listsEqual(getRoutes(), linkProperties.getRoutes())
        }
        fun getBandwidthDown(): String
        fun getBandwidthUp(): List<String>
        fun getMtu(): Int
        fun getRoutes(): List<String>
        // EmptyLinkProperties overrides this to true.
        fun isUnknown(): Boolean = false

        // Lists are compared by their comma-joined content
        private fun listsEqual(list1: List<String>, list2: List<String>): Boolean {
            return list1.joinToString(",") { it } == list2.joinToString(",") { it }
        }

        object EmptyLinkProperties : LinkProperties2 {
            override fun getItems(): String
            {
                return ""
            }
            override fun getBandwidthDown(): String
            {
                return ""
            }
            override fun getBandwidthUp(): List<String>
            {
                return emptyList()
            }
            override fun getMtu(): Int
            {
                return 0
            }
            override fun getRoutes(): List<String>
            {
                return emptyList()
            }
            /**
             * isSameAs ignores this flag, so the flag is what tells the empty object apart from
             * real properties whose values happen to be blank.
             */
            override fun isUnknown(): Boolean = true

        }

    }

    interface NetworkCapabilities2 {
        fun getItems(): List<NetworkCapability>
        /**
         * Items are compared element by element, so [A] and [B] count as different capabilities.
         */
        fun isSameAs(capabilities: NetworkCapabilities2): Boolean {
            // The bandwidths are compared as plain ints, so EmptyNetworkCapabilities matches any
            // capabilities that have no items and zero bandwidth both ways.
            return getItems() == capabilities.getItems()
                    && getBandwidthDown() == capabilities.getBandwidthDown()
                    && getBandwidthUp() == capabilities.getBandwidthUp()
        }
        fun getBandwidthDown(): Int
        fun getBandwidthUp(): Int

        object EmptyNetworkCapabilities : NetworkCapabilities2
        {
            override fun getItems(): List<NetworkCapability>
            {
                return emptyList()
            }
            override fun getBandwidthDown(): Int
            {
                return 0
            }
            override fun getBandwidthUp(): Int
            {
                return 0
            }
        }

    }

    /**
     * Pairs the Unknown transport with the empty link properties and capabilities, and reports
     * itself as unknown.
     */
    object UnknownConnectivityInfo: ConnectivityInfo {
        override fun getTransport(): NetworkType {
            return NetworkType.Unknown
        }
        override fun getLinkProperties(): LinkProperties2 {
            return LinkProperties2.EmptyLinkProperties
        }
        override fun getCapabilities(): NetworkCapabilities2 {
            return NetworkCapabilities2.EmptyNetworkCapabilities
        }
        override fun isUnknown(): Boolean {
            return true
        }
        /**
         * Prints the transport as "None", not as the Unknown value that getTransport returns.
         */
        override fun toString(): String
        {
            return "ConnectivityInfo:\n" +
                    " - Transport: None"
        }
    }

    companion object {
        private val serializer: JsonConverter<ConnectivityInfo> by lazy {
            SerializerFactory.createSerializer(ConnectivityInfo::class.java)
        }

        /**
         * A null string gives null without building the serializer.
         */
        fun fromJson(json: String?): ConnectivityInfo? {
            return when (json) {
                null -> null
                else -> serializer.parseObject(json) as ConnectivityInfo?
            }
        }
    }
}
