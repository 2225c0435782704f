/*
 * Declares an empty abstract class with no members of its own.
 */
package com.zalrobex.speedtest;

public abstract class RootBase {}
