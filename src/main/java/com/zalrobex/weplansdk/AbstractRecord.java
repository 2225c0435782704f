/*
 * Empty abstract base class that adds no state or behaviour to its subclasses.
 */
package com.zalrobex.weplansdk;

public abstract class AbstractRecord {
}
