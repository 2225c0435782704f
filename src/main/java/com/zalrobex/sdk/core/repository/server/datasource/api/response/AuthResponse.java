/*
 * Gson maps a JSON reply onto this class, and callers reach the nested "api" object's "token"
 * string through the two getters.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AuthResponse
{
  @Expose
  @SerializedName("api")
  private ApiResponse apiResponse;
  
  /**
   * Returns null when the reply had no "api" key.
   */
  public final ApiResponse getApiResponse()
  {
    return this.apiResponse;
  }
  
  public static final class ApiResponse
  {
    @Expose
    @SerializedName("token")
    private final String token;
    
    /**
     * Gson uses this no-arg constructor, so token keeps this initial value when the reply lacks
     * "token".
     */
    public ApiResponse()
    {
      this.token = "";
    }
    
    public final String getToken()
    {
      return this.token;
    }
  }
}
