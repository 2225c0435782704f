package com.zalrobex.weplansdk;

public interface Codec<A, B> {

    /**
     * Converts a value to its coded form; decode turns it back.
     */
    B encode(A from);

    A decode(B from);
}
