/*
 * Holder class that cannot be instantiated, because its constructor is private, and has no
 * members.
 */
package com.zalrobex.utils.logger;

public final class LoggerUtils {

    private LoggerUtils() {

    }

}
