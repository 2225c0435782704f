/*
 * Mutable holder of a name, with one setter and one getter.
 */
package com.zalrobex.weplansdk;

public interface NameHolder {
    void setName(String name);

    String getName();
}
