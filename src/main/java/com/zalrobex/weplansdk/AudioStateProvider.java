/*
 * Reports audio state as enum values plus an integer volume; EmptyAudioStateProvider is one shared
 * instance that returns fixed placeholder values.
 */
package com.zalrobex.weplansdk;

public interface AudioStateProvider {
    CaptureAllowance getNetworkType();
    AudioUsageType getRingerMode();
    AudioStreamType getAudioMode();
    AudioContentType getAudioSource();
    int getVolume();

    final class EmptyAudioStateProvider implements AudioStateProvider {

        public static final EmptyAudioStateProvider INSTANCE = new EmptyAudioStateProvider();

        /**
         * A private constructor keeps INSTANCE the only EmptyAudioStateProvider.
         */
        private EmptyAudioStateProvider() {
        }

        @Override
        public CaptureAllowance getNetworkType() {
            // Each getter returns a constant that does not depend on device state.
            return CaptureAllowance.Unknown;
        }

        @Override
        public AudioUsageType getRingerMode() {
            return AudioUsageType.UNKNOWN;
        }

        @Override
        public AudioStreamType getAudioMode() {
            return AudioStreamType.DEFAULT;
        }

        @Override
        public AudioContentType getAudioSource() {
            return AudioContentType.UNKNOWN;
        }

        @Override
        public int getVolume() {
            // Returns -1 rather than 0, so this placeholder differs from a volume reading of 0.
            return -1;
        }
    }
}
