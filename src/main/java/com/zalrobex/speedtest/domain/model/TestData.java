package com.zalrobex.speedtest.domain.model;

import com.zalrobex.sdk.stats.resources.repository.ModeSdk;
import com.zalrobex.speedtest.common.enums.ConnectionType;

/**
 * A stored test result that combines the throughput, performance and web-browsing metrics. The
 * subscription id is a boxed Integer and may be null.
 */
public interface TestData extends Throughput, Performance, WebBrowsing {

	long getId();
    String getTestId();
    long getTimestamp();
    ConnectionType getConnectionType();
    String getServiceProvider();
    String getNetworkName();
    Integer getSubscriptionId();
	ModeSdk getMode();
}
