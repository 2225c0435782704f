/*
 * Operator codes and names, taken from the SIM and from the network separately, since the two can
 * differ.
 */
package com.zalrobex.sdk.stats.domain.model;

public interface SimConnectionStat {
    String getSimOperator();
    String getSimOperatorName();
    String getNetworkOperator();
    String getNetworkOperatorName();

    /**
     * No SIM or network operator known: every field is empty.
     */
    SimConnectionStat Unknown = new SimConnectionStat() {
        @Override public String getSimOperator() { return ""; }
        @Override public String getSimOperatorName() { return ""; }
        @Override public String getNetworkOperator() { return ""; }
        @Override public String getNetworkOperatorName() { return ""; }
    };
}
