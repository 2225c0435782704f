package com.zalrobex.speedtest.domain.model;

/**
 * The timing getters return boxed Double values, which may be null. The URL is a plain String.
 */
public interface WebBrowsing {
	String getWebUrl();
	Double getWebBrowsingResponse();
	Double getWebBrowsingRequest();
	Double getWebBrowsingProcessing();
	Double getWebBrowsingTotal();
}
