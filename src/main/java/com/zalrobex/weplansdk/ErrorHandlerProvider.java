/*
 * Hands out error handlers from a singleton, and each call to getErrorHandler builds a new
 * CrashlyticsErrorReporter instead of reusing one.
 */
package com.zalrobex.weplansdk;

public final class ErrorHandlerProvider {

    public static final ErrorHandlerProvider INSTANCE = new ErrorHandlerProvider();

    private ErrorHandlerProvider() {
    }

    public final ErrorHandler getErrorHandler() {
        return new CrashlyticsErrorReporter();
    }
}
