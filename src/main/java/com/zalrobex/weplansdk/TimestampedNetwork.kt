package com.zalrobex.weplansdk

/**
 * The network type a per-SIM result carries, when the result is a network one (NetworkProvider).
 */
val Timestamped.network: NetworkInfo2?
    get() = (this as? NetworkProvider)?.network

/**
 * The function form some callers use for the network a per-SIM result carries (Timestamped.network).
 */
@JvmName("networkOf")
fun Timestamped.getNetwork(): NetworkInfo2? = network

/**
 * The function form the speed test controller uses for the coverage a network type gives.
 */
fun NetworkInfo2.getCoverage(): CoverageType2 = coverage
