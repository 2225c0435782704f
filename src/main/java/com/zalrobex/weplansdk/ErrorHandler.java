package com.zalrobex.weplansdk;

public interface ErrorHandler {
    void setCallback(s6.l_2 callback);

    /**
     * Reports a throwable together with the SIM subscription it relates to.
     */
    void handle(Throwable throwable, SimSubscription2 simSubscription);
}
