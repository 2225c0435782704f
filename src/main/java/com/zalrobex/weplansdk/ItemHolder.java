package com.zalrobex.weplansdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the item through getItem; get() returns it.
 */
public abstract class ItemHolder<T> {

    private final List<Object> items = new ArrayList<>();

    public abstract T getItem();

    public T get() {
        return getItem();
    }
}
