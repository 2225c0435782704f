package com.zalrobex.weplansdk;

public interface LifecycleController {

    void start();

    /**
     * Start variant taking one callback to run on start and one for the result.
     */
    void start(s6.a_2 onStart, s6.l_2 onResult);

    boolean isStarted();
}
