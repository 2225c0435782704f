/*
 * Describes media by URI, width, height and ratio. It also supplies a shared empty instance whose
 * numbers are all zero and whose URI is an empty string.
 */
package com.zalrobex.weplansdk;

public interface MediaInfo {

    String getMediaUri();

    int getWidth();

    int getHeight();

    float getRatio();

    final class EmptyMediaInfo implements MediaInfo {

        public static final EmptyMediaInfo INSTANCE = new EmptyMediaInfo();

        private EmptyMediaInfo() {
        }

        @Override
        public float getRatio() {
            // Returns 0 directly, since computing width over height here would give NaN for 0 over
            // 0.
            return 0;
        }

        @Override
        public int getHeight() {
            return 0;
        }

        @Override
        public String getMediaUri() {
            return "";
        }

        @Override
        public int getWidth() {
            return 0;
        }

    }
}
