/*
 * Reports whether a feature is on, and supplies a shared instance whose isEnabled always returns
 * false.
 */
package com.zalrobex.weplansdk;

public interface FeatureFlag {

    boolean isEnabled();

    public final class DisabledFeatureFlag implements FeatureFlag {

        public static final DisabledFeatureFlag INSTANCE = new DisabledFeatureFlag();

        private DisabledFeatureFlag() {
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }
}
