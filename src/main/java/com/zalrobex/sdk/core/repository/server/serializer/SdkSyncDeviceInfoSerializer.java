/*
 * Turns a DeviceInfoProvider2 into a flat JsonObject for Gson. serialize casts its argument and
 * delegates to serializeDeviceInfo, which calls each of the twelve getters once and writes its
 * value under a fixed key.
 */
package com.zalrobex.sdk.core.repository.server.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import com.zalrobex.weplansdk.DeviceInfoProvider2;

import java.lang.reflect.Type;

public final class SdkSyncDeviceInfoSerializer
  implements JsonSerializer
{
  public JsonElement serializeDeviceInfo(DeviceInfoProvider2 info, Type typeOfSrc, JsonSerializationContext context)
  {
    JsonObject json = new JsonObject();
    // A null provider gives an empty JsonObject, not an exception.
    if (info != null)
    {
      json.addProperty("osVersion", info.getApiLevel());
      json.addProperty("isRooted", info.isTablet());
      json.addProperty("deviceBrand", info.getHardware());
      json.addProperty("deviceManufacturer", info.getOsVersion());
      json.addProperty("deviceOsVersion", info.getVersion());
      json.addProperty("deviceScreenSize", info.getModel());
      json.addProperty("deviceModel", info.getOsName());
      json.addProperty("deviceTac", info.getSerial());
      json.addProperty("deviceLanguageIso", info.getBrand());
      json.addProperty("buildVersionIncremental", info.getManufacturer());
      json.addProperty("buildId", info.getProduct());
      json.addProperty("buildDisplay", info.getDeviceId());
    }
    return json;
  }
  
  @Override
  public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context)
  {
    // A src of another type throws ClassCastException; a null src casts without error and yields
    // an empty object.
    return serializeDeviceInfo((DeviceInfoProvider2) src, typeOfSrc, context);
  }
}
