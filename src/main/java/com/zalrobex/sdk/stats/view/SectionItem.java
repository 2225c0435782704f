/*
 * A list section: an optional header over its items; a null header means none.
 */
package com.zalrobex.sdk.stats.view;

import java.util.List;

public interface SectionItem<HEADER, ITEM> {
    HEADER getSectionHeader();
    List<ITEM> getSectionItems();
    default boolean hasHeader() { return getSectionHeader() != null; }
}
