/*
 * Holds optional throughput settings for each connection kind: one for Wi-Fi and one for each
 * generation from 2G to 5G, plus a data-connection feature flag.
 * ThroughputProviderDelegates.resolve picks the settings from the connection type and the
 * network's coverage. EmptyThroughputProvider runs that same resolve over all-null values, so it
 * returns null for every input. The companion parses a provider from JSON with a lazily built
 * converter.
 */
package com.zalrobex.weplansdk

interface ThroughputProvider {

    val wifi: ThroughputSettings?

    fun getByConnection(
        connection: ConnectionType3,
        network: NetworkInfo2
    ): ThroughputSettings?

    val get2g: ThroughputSettings?
    val get3g: ThroughputSettings?
    val get4g: ThroughputSettings?
    val get5g: ThroughputSettings?
    val dataConnection: FeatureFlag

    companion object ThroughputProviderFactory {

        /**
         * Kotlin's default lazy is synchronized, so one converter is built on first access and
         * then reused.
         */
        private val gsonHolder: JsonConverter<ThroughputProvider> by lazy {
            SerializerFactory.createSerializer(ThroughputProvider::class.java)
        }

        private val gson: JsonConverter<ThroughputProvider>
            get() = gsonHolder

        /**
         * A null string returns null without building the converter.
         */
        fun parse(jsonString: String?): ThroughputProvider? {
            return jsonString?.let { gson.parseObject(jsonString) as ThroughputProvider? }
        }
    }

    abstract class ThroughputProviderDelegates {
        companion object {

            @JvmStatic
            fun resolve(
                k: ThroughputProvider,
                connection: ConnectionType3,
                network: NetworkInfo2
            ): ThroughputSettings? {
                return when (connection) {
                    // Wi-Fi returns the Wi-Fi settings whatever the network's coverage; every
                    // other connection type is resolved by coverage alone.
                    ConnectionType3.WIFI -> {
                        k.wifi
                    }
                    else -> {
                        // For example, a mobile connection with COVERAGE_4G returns get4g, while
                        // COVERAGE_LIMITED returns null.
                        when (network.coverage) {
                            CoverageType2.COVERAGE_2G -> {
                                k.get2g
                            }
                            CoverageType2.COVERAGE_3G -> {
                                k.get3g
                            }
                            CoverageType2.COVERAGE_4G -> {
                                k.get4g
                            }
                            CoverageType2.COVERAGE_5G -> {
                                k.get5g
                            }
                            // Coverage states without a generation resolve to null, meaning no
                            // throughput settings apply. The when is used as an expression with no
                            // else, so a new CoverageType2 value will not compile until it is
                            // listed here.
                            CoverageType2.COVERAGE_ON_UNKNOWN,
                            CoverageType2.COVERAGE_UNKNOWN,
                            CoverageType2.COVERAGE_SIM_UNAVAILABLE,
                            CoverageType2.COVERAGE_OFF,
                            CoverageType2.COVERAGE_NULL,
                            CoverageType2.COVERAGE_LIMITED -> {
                                null
                            }
                        }
                    }
                }
            }

        }
    }

    object EmptyThroughputProvider : ThroughputProvider {
        override val wifi: ThroughputSettings?
            get() = null

        /**
         * Uses the shared resolve, but since every setting here is null, the result is null for
         * any connection and network.
         */
        override fun getByConnection(
            connection: ConnectionType3,
            network: NetworkInfo2
        ): ThroughputSettings? {
            return ThroughputProviderDelegates.resolve(this, connection, network)
        }

        override val get2g: ThroughputSettings?
            get() = null
        override val get3g: ThroughputSettings?
            get() = null
        override val get4g: ThroughputSettings?
            get() = null
        override val get5g: ThroughputSettings?
            get() = null
        /**
         * Always the disabled flag instance.
         */
        override val dataConnection: FeatureFlag
            get() = FeatureFlag.DisabledFeatureFlag.INSTANCE

    }
}
