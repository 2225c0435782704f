/*
 * Declares five callbacks, each taking the SdkPermission concerned; the caller chooses which one
 * to invoke for a permission's state, so an implementor must handle every one.
 */
package com.zalrobex.sdk.core.permissions.model;

public abstract interface WeplanPermissionAskListener
{
  public abstract void onNeedPermission(SdkPermission permission);
  
  public abstract void onPermissionDisabled(SdkPermission permission);
  
  public abstract void onPermissionGranted(SdkPermission permission);
  
  public abstract void onPermissionNotOSCompatible(SdkPermission permission);
  
  public abstract void onPermissionPreviouslyDenied(SdkPermission permission);
}
