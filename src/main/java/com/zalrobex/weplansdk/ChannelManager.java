/*
 * Declares channel management keyed by QualityLevel: create, delete, recreate, set and read a
 * channel and its id, check support and presence, and attach an SdkService listener, on top of
 * RoamingState. Two default methods re-expose isSupported and getChannel under other names.
 * ChannelDefaults holds static helpers that supply QualityLevel.NONE when a caller leaves the
 * level out, then forward to the matching instance method.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.sdk.core.service.SdkService;

public interface ChannelManager extends RoamingState {
    void createChannel(QualityLevel qualityLevel);

    void deleteChannel();

    void recreateChannel(QualityLevel qualityLevel);

    void setChannel(QualityLevel qualityLevel);

    QualityLevel getChannel();

    String getChannelId();

    boolean isSupported();

    boolean hasChannel();

    void setServiceListener(SdkService sdkService);

    /**
     * Whether the SDK service's notification can be shown (isSupported), under the name DeviceInfo
     * reads it by for the sync info's "sdkServiceAvailable".
     */
    default boolean isPhoneCallEnabled() {
        return isSupported();
    }

    /**
     * The notification channel's importance (getChannel), under the name DeviceInfo reads it by.
     */
    default QualityLevel qualityLevel() {
        return getChannel();
    }

    public abstract class ChannelDefaults {
        public static void createChannel$default(ChannelManager channelManager, QualityLevel qualityLevel, int i, Object obj) {
            // A non-null last argument is refused with UnsupportedOperationException before any
            // default is applied.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createChannel");
            }
            // Bit 0 of the mask means the level was omitted; with mask 1 any passed level is
            // replaced by NONE, with mask 0 it is kept.
            if ((i & 1) != 0) {
                qualityLevel = QualityLevel.NONE;
            }
            channelManager.createChannel(qualityLevel);
        }

        public static void recreateChannel$default(ChannelManager channelManager, QualityLevel qualityLevel, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: recreateChannel");
            }
            if ((i & 1) != 0) {
                qualityLevel = QualityLevel.NONE;
            }
            channelManager.recreateChannel(qualityLevel);
        }
    }
}
