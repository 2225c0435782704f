package com.zalrobex.sdk.core.repository.server.datasource.api.response;

import H5.a_2;
import H5.c_2;

public final class AuthResponse
{
  @a_2
  @c_2("api")
  private ApiResponse apiResponse;
  
  public final ApiResponse getApiResponse()
  {
    return this.apiResponse;
  }
  
  public static final class ApiResponse
  {
    @a_2
    @c_2("token")
    private final String token;
    
    /**
     * Token starts as an empty string, so a response that never sets it gives "" rather than null.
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
