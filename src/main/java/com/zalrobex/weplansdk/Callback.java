/*
 * Reports an outcome one of two ways: onSuccess with any data, or onError with an integer code and
 * message.
 */
package com.zalrobex.weplansdk;

public interface Callback {
    void onSuccess(Object data);
    void onError(int code, String message);
}
