/*
 * Runs a connection test against a host with a given IP version, packet size, packet count and
 * interval, reports records to a listener, and returns a ConnectionTestResult.
 * WeightedSamplerDefaults is a static helper that fills in an omitted listener before it calls
 * sample on the given sampler.
 */
package com.zalrobex.weplansdk;

public interface WeightedSampler {

    ConnectionTestResult sample(IpVersion ipVersion,
                                String host,
                                int packetSize,
                                int packetCount,
                                double intervalInSeconds,
                                RecordListener recordListener);

    abstract class WeightedSamplerDefaults {
        public static ConnectionTestResult get$default(
                WeightedSampler weightedSampler,
                IpVersion ipVersion,
                String host,
                int packetCount,
                int packetSize,
                double intervalInSeconds,
                RecordListener recordListener,
                int defaultMask,
                Object superMarker) {
            // A non-null superMarker always throws UnsupportedOperationException, so this helper
            // only serves plain calls.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get");
            } else {
                // Only bit 32 is tested: a mask of 32 or 33 swaps in NoOpRecordListener.INSTANCE,
                // while a mask of 0 keeps the caller's listener, even a null one.
                if ((defaultMask & 32) != 0) {
                    recordListener = RecordListener.NoOpRecordListener.INSTANCE;
                }
                return weightedSampler.sample(ipVersion, host, packetCount, packetSize, intervalInSeconds, recordListener);
            }
        }
    }
}
