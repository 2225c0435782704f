package com.zalrobex.weplansdk;

public interface ResultHandler {
    /**
     * The result is untyped, so each handler casts it to what its producer sends.
     */
    void onResult(Object data);
}
