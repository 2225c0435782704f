/*
 * An empty abstract base with no members, so it cannot be instantiated directly.
 */
package com.zalrobex.weplansdk;

public abstract class PlaceholderBaseOi {
}
