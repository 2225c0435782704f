/*
 * Converts T to and from JSON strings; the list variants take a Gson TypeToken that describes the
 * list type.
 */
package com.zalrobex.weplansdk;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public interface JsonConverter<T> {

    String toJson(T o);

    T parseObject(String jsonString);

    String toJsonList(List<T> objectList, TypeToken<List<T>> cls);

    List<T> fromJsonList(String input, TypeToken<List<T>> typeToken);

}
