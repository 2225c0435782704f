/*
 * Describes a single ping target by IP address, name and round-trip time. EmptyPingResult is a
 * shared placeholder that returns empty strings and a round-trip time of 0.0.
 */
package com.zalrobex.weplansdk;

public interface PingResult {

    String getIp();
    String getName();
    double getRtt();

    final class EmptyPingResult implements PingResult {

        /**
         * This is the sole instance; the private constructor prevents any other from being
         * created.
         */
        public static final EmptyPingResult instance = new EmptyPingResult();

        private EmptyPingResult() {

        }

        @Override
        public String getIp() {
            return "";
        }

        @Override
        public String getName() {
            return "";
        }

        @Override
        public double getRtt() {
            return 0.0d;
        }
    }
}
