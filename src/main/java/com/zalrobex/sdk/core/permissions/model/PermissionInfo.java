package com.zalrobex.sdk.core.permissions.model;

/**
 * Describes one permission; dangerous and special are flags separate from grant state.
 */
public abstract interface PermissionInfo
{
  public abstract String getName();
  
  public abstract String getSimpleName();
  
  public abstract boolean isDangerous();
  
  public abstract boolean isGranted();
  
  public abstract boolean isSpecial();
}
