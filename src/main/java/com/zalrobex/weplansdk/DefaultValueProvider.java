/*
 * Gives a priority and a BatchMode; EmptyValueProvider is a single fallback instance with fixed
 * answers.
 */
package com.zalrobex.weplansdk;

public interface DefaultValueProvider {
    int getPriority();
    BatchMode getBatchMode();

    final class EmptyValueProvider implements DefaultValueProvider {

        public static final EmptyValueProvider INSTANCE = new EmptyValueProvider();

        private EmptyValueProvider() {
        }

        @Override
        public int getPriority() {
            // Returns the fixed value 40, not zero, so the empty provider still reports a non-zero
            // priority.
            return 40;
        }

        @Override
        public BatchMode getBatchMode() {
            return BatchMode.Unknown;
        }
    }
}
