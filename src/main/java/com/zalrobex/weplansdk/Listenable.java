package com.zalrobex.weplansdk;

public interface Listenable extends Source {

    /**
     * Listeners are added and removed by instance; the SIM type comes from Source.
     */
    void addListener(s6.a_2 listener);

    void removeListener(s6.a_2 listener);
}
