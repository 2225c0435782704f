package com.zalrobex.weplansdk;

public interface SubscriptionManager2 {
    boolean isConnected();
    /**
     * The scan setting and callback travel with the id on each subscribe call.
     */
    void subscribe(String damId, TimeoutConfig scanSetting, SdkListeners.ListenerCallback listenerCallback);


}
