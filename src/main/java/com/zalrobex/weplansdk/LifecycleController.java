package com.zalrobex.weplansdk;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface LifecycleController {

    void start();

    /**
     * Start variant taking one callback to run on start and one for the result.
     */
    void start(Function0 onStart, Function1 onResult);

    boolean isStarted();
}
