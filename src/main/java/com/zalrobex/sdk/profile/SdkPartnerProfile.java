/*
 * Singleton that exposes fixed profile settings through INSTANCE. Each of its three boolean
 * settings returns false, and no method reads any state.
 */
package com.zalrobex.sdk.profile;

import kotlin.text.StringsKt;

import java.util.List;

public final class SdkPartnerProfile
{
  public static final SdkPartnerProfile INSTANCE = new SdkPartnerProfile();
  
  private SdkPartnerProfile() {}
  
  public final PartnerNotification getDefaultNotification()
  {
    // Fetches the default notification through PartnerNotification.Companion.get with a fixed key.
    return PartnerNotification.Companion.get("start");
  }
  
  public final List<String> getLimitedCountryIsoList()
  {
    return StringsKt.split("", new String[] { "," }, false, 0);
  }
  
  public final String getProfileName()
  {
    return "exampleco";
  }
  
  /**
   * Static, unlike the other methods, so it is called on the class rather than on INSTANCE.
   */
  public static boolean isAnonymousLocalModeEnabled()
  {
    return false;
  }
  
  public final boolean isCountryIsoListEnabled()
  {
    return false;
  }
  
  public final boolean isLocationLessInitEnabled()
  {
    return false;
  }
}
