package com.zalrobex.sdk.core.repository.server.datasource.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the two values Gson reads from a JSON reply; a missing key leaves appId null and
 * idWeplanAccount at 0.
 */
public final class UserResponse
{
  @Expose
  @SerializedName("appId")
  private String appId;
  @Expose
  @SerializedName("idWeplanAccount")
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
