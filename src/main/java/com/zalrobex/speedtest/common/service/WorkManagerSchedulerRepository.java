/*
 * Declares runScheduler, a single call that takes no arguments and returns nothing.
 */
package com.zalrobex.speedtest.common.service;

public interface WorkManagerSchedulerRepository {

    public void runScheduler();
}
