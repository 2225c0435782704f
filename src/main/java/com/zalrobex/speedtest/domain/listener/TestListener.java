/*
 * Single-method callback contract: implementers receive onFinish, with no arguments and no result.
 */
package com.zalrobex.speedtest.domain.listener;

public interface TestListener {

	void onFinish();
}
