/*
 * Turns an OperatorInfoProvider into a JsonObject for Gson. serialize casts its argument and
 * delegates to serializeNetworkInfo, which writes ten flat properties and then one nested
 * "preferredNetwork" object. That nested object is built from the NetworkPreference that
 * getSimState returns.
 */
package com.zalrobex.sdk.core.repository.server.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import kotlin.Unit;

import com.zalrobex.weplansdk.NetworkPreference;
import com.zalrobex.weplansdk.OperatorInfoProvider;

import java.lang.reflect.Type;

public final class SdkSyncNetworkInfoSerializer
  implements JsonSerializer
{
  public JsonElement serializeNetworkInfo(OperatorInfoProvider info, Type typeOfSrc, JsonSerializationContext context)
  {
    JsonObject json = new JsonObject();
    // A null provider gives an empty object, and no nested object is added.
    if (info != null)
    {
      json.addProperty("nci", info.getCarrierId());
      json.addProperty("operator", info.getNetworkOperator());
      json.addProperty("operatorName", info.getNetworkOperatorName());
      json.addProperty("simCountryIso", info.getSimCountryIso());
      json.addProperty("simOperator", info.getSimOperator());
      json.addProperty("simOperatorName", info.getSimOperatorName());
      json.addProperty("mcc", info.getMcc());
      json.addProperty("mnc", info.getMnc());
      json.addProperty("networkCoverageAccess", info.getAvailableSims());
      json.addProperty("cellCoverageAccess", info.getSimCount());
      // getSimState is called once, and the same NetworkPreference supplies all five nested
      // values.
      NetworkPreference networkPreference = info.getSimState();
      JsonObject preferredNetwork = new JsonObject();
      // The nested object holds the preference's numeric code plus four booleans, one for each
      // radio generation.
      preferredNetwork.addProperty("mode", networkPreference.getCode());
      preferredNetwork.addProperty("has5G", networkPreference.supportsNr());
      preferredNetwork.addProperty("has4G", networkPreference.supportsLte());
      preferredNetwork.addProperty("has3G", networkPreference.supportsWcdma());
      preferredNetwork.addProperty("has2G", networkPreference.supportsGsm());
      // Unit result of building the nested object; not used
      Unit unit = Unit.INSTANCE;
      // Attaches the nested object under one key, so consumers read these flags as a sub-object
      // rather than as top-level fields.
      json.add("preferredNetwork", preferredNetwork);
    }
    return json;
  }
  
  @Override
  public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context)
  {
    // A src of another type throws ClassCastException; a null src casts and yields an empty
    // object.
    return serializeNetworkInfo((OperatorInfoProvider) src, typeOfSrc, context);
  }
}
