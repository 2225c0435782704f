package com.zalrobex.weplansdk;

public interface StatsScheduler {

    /**
     * Schedules work with the given credentials, reporting through separate success and finish
     * callbacks.
     */
    void schedule(ClientCredentials credentials, s6.l_2 onSuccess, s6.a_2 onFinish);

}
