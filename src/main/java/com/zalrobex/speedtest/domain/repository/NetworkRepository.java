package com.zalrobex.speedtest.domain.repository;

import com.zalrobex.speedtest.common.enums.ConnectionType;

/**
 * getSimSubscriptionId returns a boxed Integer, so it may be null.
 */
public interface NetworkRepository {
    ConnectionType getCurrentConnection();
    String getCarrier();
    boolean getCarrierListenerInitialized();
    Integer getSimSubscriptionId();
    String getSsid();

    void initCarrierListener();

    void updateCurrentCarrier();

    void setCarrierListenerInitialized(boolean state);
}
