package com.zalrobex.utils.location.domain.model;

import com.google.gson.JsonObject;

/**
 * How location updates are requested: priority, interval bounds (millis), how long a request lasts
 * and how many events it gives, and how old a location may be and still count (maxElapsedTime).
 */
public interface WeplanLocationSettings {

    /**
     * Balanced priority every 5 min (1 to 10 min), with no end and no event limit; a location is
     * valid for 10 min.
     */
    WeplanLocationSettings Default = new WeplanLocationSettings() {
        @Override
        public LocationPriority getPriority() {
            return LocationPriority.BalancedPowerAccuracy;
        }

        @Override
        public long getMinIntervalInMillis() {
            return 60_000L;
        }

        @Override
        public long getIntervalInMillis() {
            return 5 * 60_000L;
        }

        @Override
        public long getMaxIntervalInMillis() {
            return 10 * 60_000L;
        }

        @Override
        public long getExpirationDurationInMillis() {
            return Long.MAX_VALUE;
        }

        @Override
        public int getMaxEvents() {
            return Integer.MAX_VALUE;
        }

        @Override
        public long getMaxElapsedTime() {
            return 10 * 60_000L;
        }
    };

    LocationPriority getPriority();

    long getMinIntervalInMillis();

    long getIntervalInMillis();

    long getMaxIntervalInMillis();

    long getExpirationDurationInMillis();

    int getMaxEvents();

    long getMaxElapsedTime();

    /**
     * Integer.MAX_VALUE events stands for no limit.
     */
    default boolean areEventsUnlimited() {
        return getMaxEvents() == Integer.MAX_VALUE;
    }

    default String toJsonString() {
        JsonObject json = new JsonObject();
        json.addProperty("priority", getPriority().name());
        json.addProperty("minIntervalInMillis", getMinIntervalInMillis());
        json.addProperty("intervalInMillis", getIntervalInMillis());
        json.addProperty("maxIntervalInMillis", getMaxIntervalInMillis());
        json.addProperty("expirationDurationInMillis", getExpirationDurationInMillis());
        json.addProperty("maxEvents", getMaxEvents());
        json.addProperty("maxElapsedTime", getMaxElapsedTime());
        return json.toString();
    }

    /**
     * value is the priority code of the location services (and what is stored for it).
     */
    enum LocationPriority {
        HighAccuracy(100),
        BalancedPowerAccuracy(102),
        LowPower(104),
        NoPower(105);

        public final int value;

        LocationPriority(int value) {
            this.value = value;
        }

        /**
         * An unknown value gives BalancedPowerAccuracy.
         */
        public static LocationPriority get(int value) {
            for (LocationPriority priority : values()) {
                if (priority.value == value) {
                    return priority;
                }
            }
            return BalancedPowerAccuracy;
        }
    }
}
