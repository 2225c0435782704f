/*
 * Holds the string route names for the root graph and the navigation drawer graph, reachable as
 * static constants or through the single INSTANCE.
 */
package com.zalrobex.speedtest.ui.navigation.graph;

/**
 * Constants used to identify navigation graphs
 */
public final class NavigationGraph {
    public static final int $stable = 0;
    public static final NavigationGraph INSTANCE = new NavigationGraph();

    public static final String ROOT = "root_graph";

    public static final String NAV_DRAWER = "nav_drawer_graph";

    private NavigationGraph() {
    }
}
