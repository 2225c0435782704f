/*
 * Empty abstract class with no members; it cannot be instantiated itself.
 */
package com.zalrobex.speedtest.data.implementation;

public abstract class ImplementationBase {
}
