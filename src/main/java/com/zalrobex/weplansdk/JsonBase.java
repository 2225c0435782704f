/*
 * Empty abstract class; subclasses inherit no members from it.
 */
package com.zalrobex.weplansdk;

public abstract class JsonBase {

}
