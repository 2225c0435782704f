package com.zalrobex.weplansdk;

public interface HeaderEntry {
    String getName();
    String getValue();
}
