package com.zalrobex.weplansdk;

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams;

/**
 * Traceroute events reach the caller only through the listener passed to start; nothing is
 * returned.
 */
public interface TraceRouteExecutor {

    /**
     * Starts a new Traceroute.
     * @param host            - Host to perform the Traceroute against.
     * @param settings        - Parameters used to configure the Traceroute
     * @param traceRouteListener - Listener notified of the Traceroute events.
     */
    void start(String host, TraceRouteParams settings, TraceRouteListener traceRouteListener);

    /**
     * Flag to indicate a Traceroute is in progress.
     *
     * @return Boolean that is true when a Traceroute is in progress and false when it is not.
     */
    boolean isRunning();

}
