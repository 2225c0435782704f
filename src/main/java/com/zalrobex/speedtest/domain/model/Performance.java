package com.zalrobex.speedtest.domain.model;

/**
 * Each metric is a boxed Double and may be null. Check it before unboxing it for arithmetic.
 */
public interface Performance {
    Double getPerformanceLatency();
    Double getPerformanceJitter();
    Double getPerformancePacketLoss();
}
