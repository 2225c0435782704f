package com.zalrobex.weplansdk;

public interface NameValueItem {
    String getName();
    String getValue();
}
