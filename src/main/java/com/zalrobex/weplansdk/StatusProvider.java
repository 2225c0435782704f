package com.zalrobex.weplansdk;

public interface StatusProvider {
    SdkStatus getStatus();
    String getMessage();

    /**
     * This fallback has UNKNOWN status and a null message, so callers reading getMessage must
     * accept null.
     */
    final class DefaultStatus implements StatusProvider {

        public static final DefaultStatus INSTANCE = new DefaultStatus();

        private DefaultStatus() {
        }

        @Override
        public SdkStatus getStatus() {
            return SdkStatus.UNKNOWN;
        }

        @Override
        public String getMessage() {
            return null;
        }
    }
}
