/*
 * Declares three queries an implementor answers about one permission: two flags and one path
 * string.
 */
package com.zalrobex.sdk.core.permissions.model;

public abstract interface PermissionChecker
{
  public abstract String getPermissionActivityPath();
  
  public abstract boolean isAvailable();
  
  public abstract boolean isGranted();
}
