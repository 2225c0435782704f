/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.zalrobex.sdk.core.extension;

public abstract class SdkExtensionBaseD {}
