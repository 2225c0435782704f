package com.zalrobex.weplansdk;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The list methods take a TypeToken so element types survive JSON conversion.
 */
public interface JsonConverter {

    String toJson(Object o);

    Object parseObject(String jsonString);

    String toJsonList(List objectList, TypeToken cls);

    List fromJsonList(String input, TypeToken typeToken);

}
