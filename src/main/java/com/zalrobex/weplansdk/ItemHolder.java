package com.zalrobex.weplansdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the item through getItem.
 */
public abstract class ItemHolder {

    private final List<Object> items = new ArrayList<>();

    public abstract Object getItem();
}
