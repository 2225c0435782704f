package com.zalrobex.weplansdk;

public interface Codec {

    /**
     * It is untyped in both directions, so callers cast the result to what the implementation
     * produces.
     */
    Object encode2(Object obj);

    Object decode2(Object dataWeb);
}
