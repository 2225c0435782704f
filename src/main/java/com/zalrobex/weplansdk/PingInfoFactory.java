/*
 * Builds a connection test result from an IP version, a host and sample statistics.
 */
package com.zalrobex.weplansdk;

public interface PingInfoFactory {
    ConnectionTestResult create(IpVersion ipVersion, String host, SampleStats stats);
}
