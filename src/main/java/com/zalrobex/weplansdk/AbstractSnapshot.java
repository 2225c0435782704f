/*
 * Memberless abstract class that subclasses can extend to share a single common type.
 */
package com.zalrobex.weplansdk;

public abstract class AbstractSnapshot {
}
