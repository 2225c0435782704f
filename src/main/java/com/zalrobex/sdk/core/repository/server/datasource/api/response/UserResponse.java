package com.zalrobex.sdk.core.repository.server.datasource.api.response;

import H5.a_2;
import H5.c_2;

/**
 * Fields have no initializers: appId stays null and idWeplanAccount 0 until filled.
 */
public final class UserResponse
{
  @a_2
  @c_2("appId")
  private String appId;
  @a_2
  @c_2("idWeplanAccount")
  private int idWeplanAccount;
  
  public final String getAppId()
  {
    return this.appId;
  }
  
  public final int getIdWeplanAccount()
  {
    return this.idWeplanAccount;
  }
}
