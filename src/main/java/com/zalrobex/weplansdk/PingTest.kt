/*
 * Describes a ping result for one destination: sample statistics, IP version and optional
 * connection details, plus the HostTestResult id and origin. UnknownPingTest is a singleton that
 * holds empty strings, empty stats, Unknown enums and null info.
 */
package com.zalrobex.weplansdk

internal interface PingTest: HostTestResult {

    val destination: String
    val params: SampleStats
    val ipVersion: IpVersion
    /**
     * Null in UnknownPingTest, so callers must handle its absence.
     */
    val pingInfo: ConnectionTestResult?

    object UnknownPingTest : PingTest {
        override val destination: String = ""
        override val params: SampleStats = SampleStats.EmptySampleStats
        override val ipVersion: IpVersion = IpVersion.Unknown
        override val pingInfo: ConnectionTestResult? = null
        override val hostTestId: String = ""
        override val origin: TriggerSource = TriggerSource.Unknown
    }
}
