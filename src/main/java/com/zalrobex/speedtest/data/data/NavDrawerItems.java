package com.zalrobex.speedtest.data.data;

import com.zalrobex.speedtest.ui.navigation.NavItem;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class NavDrawerItems {
    public static final int $stable = 8;
    public static final NavDrawerItems INSTANCE = new NavDrawerItems();
    /**
     * Both lists keep this item order. They are built once at class load, and every call returns
     * the same instances.
     */
    private static final List<NavItem> stats = CollectionsKt.listOf(new NavItem[]{NavItem.NewTest.INSTANCE, NavItem.Charts.INSTANCE, NavItem.Scheduler.INSTANCE, NavItem.Overlay.INSTANCE, NavItem.Rating.INSTANCE});
    private static final List<NavItem> about = CollectionsKt.listOf(new NavItem[]{NavItem.Contact.INSTANCE, NavItem.PrivacyPolicy.INSTANCE, NavItem.Licenses.INSTANCE});

    private NavDrawerItems() {
    }

    public final List<NavItem> getStats() {
        return stats;
    }

    public final List<NavItem> getAbout() {
        return about;
    }
}
