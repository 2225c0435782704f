/*
 * Declares an abstract class that has no fields, methods or constructors.
 */
package com.zalrobex.speedtest;

public abstract class RootStub {}
