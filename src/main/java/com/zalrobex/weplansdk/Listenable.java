package com.zalrobex.weplansdk;

import kotlin.jvm.functions.Function0;

public interface Listenable extends Source {

    /**
     * Listeners are added and removed by instance; the SIM type comes from Source.
     */
    void addListener(Function0 listener);

    void removeListener(Function0 listener);
}
