/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.zalrobex.sdk.core.provider;

public abstract class SdkProviderBase {}
