/*
 * Reports whether a voice call is active and whether it is muted; EmptyVoiceCallState is a shared
 * instance that answers false to both.
 */
package com.zalrobex.weplansdk;

public interface VoiceCallState {

    boolean isActive();

    boolean isMuted();

    /**
     * Singleton implementation that always reports false
     */
    final class EmptyVoiceCallState implements VoiceCallState {

        public static final EmptyVoiceCallState INSTANCE = new EmptyVoiceCallState();

        /**
         * The private constructor keeps INSTANCE the only object.
         */
        private EmptyVoiceCallState() {
        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public boolean isMuted() {
            return false;
        }

    }
}
