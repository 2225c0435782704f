/*
 * Logs a registration field together with the name of a method.
 */
package com.zalrobex.weplansdk;

public interface EventLogger2 {

    void log(RegistrationField error, String method);
}
