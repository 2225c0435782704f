package com.zalrobex.weplansdk;

/**
 * Operator and SIM details; MCC and MNC are boxed Integers, so they can be null.
 */
public interface OperatorInfoProvider {
    int getAvailableSims();

    String getCarrierId();

    NetworkPreference getSimState();

    Integer getMcc();

    Integer getMnc();

    String getNetworkOperator();

    String getNetworkOperatorName();

    String getSimOperator();

    String getSimOperatorName();

    String getSimCountryIso();

    int getSimCount();
}
