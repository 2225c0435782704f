/*
 * Reports separately whether a service is supported and whether it is currently available.
 */
package com.zalrobex.weplansdk;

public interface ServiceStateChecker {

    boolean isSupported();

    boolean isAvailable();
}
