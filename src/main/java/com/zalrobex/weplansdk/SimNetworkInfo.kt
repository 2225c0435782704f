/*
 * Describes a SIM and the network it is on. The interface's default members pass this to static
 * helpers in SimNetworkDefaults for the emptiness check, key, description and JSON.
 * UnknownSimNetwork is a fixed instance with empty strings and unknown types that routes the same
 * members through those helpers. The companion holds a lazily built JsonConverter shared by toJson
 * and parse.
 */
package com.zalrobex.weplansdk

interface SimNetworkInfo: TelephonyIdentity {

    val carrierName: String
    /**
     * Defaults to false, because isEmpty returns false for any input; only UnknownSimNetwork
     * overrides it to true.
     */
    fun isUnknown(): Boolean = SimNetworkDefaults.isEmpty(this)
    val networkType: NetworkPreference

    val networkName: String
        get() = SimNetworkDefaults.describe(this)

    /**
     * Joins eight fields with underscores: cell type code, SIM country, SIM operator and operator
     * name, network country, network operator and operator name, and network type code. For
     * UnknownSimNetwork the six strings are empty, so the key is the two type codes separated by
     * underscores.
     */
    val key: String
        get() = SimNetworkDefaults.buildKey(this)
    fun toJsonString(): String = SimNetworkDefaults.toJson(this)

    abstract class SimNetworkDefaults {
        companion object {

            @JvmStatic
            fun buildKey(kc: SimNetworkInfo): String {
                return "${kc.cellType.code}_${kc.simCountryIso}_${kc.simOperator}_${kc.simOperatorName}_${kc.networkCountryIso}_${kc.networkOperator}_${kc.networkOperatorName}_${kc.networkType.code}"
            }

            @JvmStatic
            fun getCellId(kc: SimNetworkInfo): Int? {
                return kc.getNetworkMcc()
            }

            @JvmStatic
            fun getChannelNumber(kc: SimNetworkInfo): Int? {
                return kc.getNetworkMnc()
            }

            @JvmStatic
            fun getBandwidth(kc: SimNetworkInfo): Int? {
                return kc.getSimMcc()
            }

            @JvmStatic
            fun getSignalStrength(kc: SimNetworkInfo): Int? {
                return kc.getSimMnc()
            }

            @JvmStatic
            fun isEmpty(kc: SimNetworkInfo): Boolean {
                return false
            }

            @JvmStatic
            fun describe(kc: SimNetworkInfo): String {
                // Prints the SIM fields, then the network fields, each group in parentheses. Null
                // ids appear as "null" through the string templates.
                return "Sim (${kc.simOperatorName}, ${kc.simCountryIso}, ${kc.cellId}, ${kc.locationAreaCode}), Network (${kc.networkOperatorName}, ${kc.networkCountryIso}, ${kc.carrierId}, ${kc.signalStrength2})"
            }

            @JvmStatic
            fun toJson(kc: SimNetworkInfo): String {
                // Serializes through the companion's converter, which is built on first use.
                return SimNetworkInfo.gson.toJson(kc)
            }
        }
    }

    object UnknownSimNetwork : SimNetworkInfo {
        override val carrierName: String
            get() = ""
        override val simCountryIso: String
            get() = ""

        override val simOperatorName: String get() = ""
        override val simOperator: String get() = ""
        override fun isUnknown(): Boolean = true
        override val networkCountryIso: String
            get() = ""
        override val networkType: NetworkPreference
            get() = NetworkPreference.Unknown
        override val networkName: String
            get() = SimNetworkDefaults.describe(this)
        override val cellType: SubscriptionType
            get() = SubscriptionType.Unknown

        override val networkOperator: String get() = ""
        override val networkOperatorName: String get() = ""
        /**
         * These helpers map carrierId to the network MCC, signalStrength2 to the network MNC,
         * cellId to the SIM MCC and locationAreaCode to the SIM MNC getters.
         */
        override val carrierId: Int?
            get() = SimNetworkDefaults.getCellId(this)
        override val signalStrength2: Int?
            get() = SimNetworkDefaults.getChannelNumber(this)
        override val cellId: Int?
            get() = SimNetworkDefaults.getBandwidth(this)
        override val locationAreaCode: Int?
            get() = SimNetworkDefaults.getSignalStrength(this)

        override val key: String get() = SimNetworkDefaults.buildKey(this)
        override fun toJsonString(): String = SimNetworkDefaults.toJson(this)
    }

    companion object SimNetworkInfoFactory {
        /**
         * Kotlin's default lazy is synchronized, so the converter is created once even if threads
         * first access it at the same time.
         */
        private val gsonHolder: JsonConverter<SimNetworkInfo> by lazy {
            SerializerFactory.createSerializer(SimNetworkInfo::class.java)
        }

        private val gson: JsonConverter<SimNetworkInfo>
            get() = gsonHolder

        fun parse(jsonString: String?): SimNetworkInfo? {
            // A null string returns null without building the converter. Otherwise the parsed
            // object is cast to SimNetworkInfo?, so a null parse result passes through.
            return jsonString?.let { gson.parseObject(jsonString) as SimNetworkInfo? }
        }
    }
}
