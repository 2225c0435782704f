/*
 * Turns an SdkInfoProvider into a flat JsonObject for Gson. Gson calls serialize, which casts its
 * argument and hands it to serializeClientInfo; that method calls each getter once and stores the
 * value under a fixed key.
 */
package com.zalrobex.sdk.core.repository.server.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import com.zalrobex.weplansdk.SdkInfoProvider;

import java.lang.reflect.Type;

public final class SdkSyncClientInfoSerializer
  implements JsonSerializer
{
  public JsonElement serializeClientInfo(SdkInfoProvider info, Type typeOfSrc, JsonSerializationContext context)
  {
    JsonObject json = new JsonObject();
    // A null provider yields an empty object instead of an error.
    if (info != null)
    {
      json.addProperty("sdkVersion", info.getSdkVersion());
      json.addProperty("sdkVersionName", info.getSdkVersionName());
      json.addProperty("rawClientId", info.getClientId());
      json.addProperty("appUserId", info.getAppName());
      json.addProperty("tempId", info.getSecret());
      json.addProperty("tempIdTimestamp", info.getLastUpdateTime());
      json.addProperty("userAccount", info.getPackageName());
      json.addProperty("userAccountCreationTimestamp", info.getInstallId());
      json.addProperty("subId", info.getToken());
      json.addProperty("subIdCreationTimestamp", info.getFirstInstallTime());
    }
    return json;
  }
  
  @Override
  public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context)
  {
    // Any src that is not an SdkInfoProvider throws ClassCastException here; a null src passes the
    // cast and produces an empty object.
    return serializeClientInfo((SdkInfoProvider) src, typeOfSrc, context);
  }
}
