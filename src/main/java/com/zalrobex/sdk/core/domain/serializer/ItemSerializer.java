/*
 * Binds a Gson encoder and decoder to the same MODEL type parameter, so one adapter instance can
 * be registered for both directions of one model class.
 */
package com.zalrobex.sdk.core.domain.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Joins JsonSerializer and JsonDeserializer so one object supplies both serialize and deserialize.
 */
public abstract interface ItemSerializer<MODEL>
  extends JsonSerializer<MODEL>, JsonDeserializer<MODEL>
{
  /**
   * Redeclared with MODEL as its return type; implementors build a MODEL from json.
   */
  @Override
  public abstract MODEL deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context);
  
  @Override
  public abstract JsonElement serialize(MODEL src, Type typeOfSrc, JsonSerializationContext context);
}
