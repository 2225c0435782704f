package com.zalrobex.weplansdk;

import kotlin.jvm.functions.Function1;

public interface ErrorHandler {
    void setCallback(Function1 callback);

    /**
     * Reports a throwable together with the SIM subscription it relates to.
     */
    void handle(Throwable throwable, SimSubscription2 simSubscription);
}
