/*
 * Abstract class with no members, serving only as a common supertype.
 */
package com.zalrobex.weplansdk;

public abstract class ModelBaseTh {
}
