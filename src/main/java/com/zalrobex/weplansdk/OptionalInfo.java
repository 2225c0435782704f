/*
 * Pairs an enabled flag with a string value. EmptyOptionalInfo is a placeholder that always
 * reports disabled and returns an empty value.
 */
package com.zalrobex.weplansdk;

/**
 * Optional Info Container.
 *
 * */
public interface OptionalInfo {

    boolean isEnabled();
    String getValue();

    static final class EmptyOptionalInfo implements OptionalInfo {

        /**
         * This is the only instance, because the constructor is private; callers share it instead
         * of creating their own.
         */
        public static final EmptyOptionalInfo instance = new EmptyOptionalInfo();

        private EmptyOptionalInfo() {

        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public String getValue() {
            return "";
        }
    }

}
